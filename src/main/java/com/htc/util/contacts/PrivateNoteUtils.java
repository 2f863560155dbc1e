/*
 * Marks a contact note as private by placing the </Private> token inside a <HTCData>...</HTCData>
 * block, and tests for or removes that mark. Each method takes the block from the first opening
 * tag to the last closing tag. A missing tag, or a closing tag before the opening one, counts as
 * no block. The add and remove paths rebuild the note text around the block through SNLinkUtils.
 */
package com.htc.util.contacts;

import android.text.TextUtils;
import android.util.Log;

public final class PrivateNoteUtils {
    protected static boolean DEBUG = ContactsUtility.DEBUG;
    private static final String TAG = "PrivateNoteUtils";
    
    private static final String HTC_DATA_STARTING_TOKEN = "<HTCData>";
    private static final String HTC_DATA_ENDING_TOKEN = "</HTCData>";
    public final static String PRIVATE_CONTACT_TOKEN = "</Private>";
    
    
    /**
     * Check if private contact token included.
     * 
     * @param note The contact note
     * @return true if private contact token was found, false otherwise.
     */
    public static boolean containPrivateSyncState(String note) {
        
        // Returns true only when the marker lies between the first opening tag and the last
        // closing tag; a marker outside the block, or no block at all, gives false.
        if(!TextUtils.isEmpty(note))
        {
            int startingTokenIndex = note.indexOf(HTC_DATA_STARTING_TOKEN);
            int endingTokenIndex = note.lastIndexOf(HTC_DATA_ENDING_TOKEN);
            
            if(startingTokenIndex != -1 && endingTokenIndex != -1 && endingTokenIndex >= startingTokenIndex)
            {
                String htcData = note.substring(startingTokenIndex + HTC_DATA_STARTING_TOKEN.length(), endingTokenIndex);
                if(!TextUtils.isEmpty(htcData))
                {
                    if(htcData.contains(PRIVATE_CONTACT_TOKEN))
                        return true;
                }
            }
        }
        return false;
    }
    
    
    /**
     * Add the private contact token to contact note.
     * @param contactNote The contact note to add private contact token.
     * @return The contact note with private contact token.
     */
    public static String addPrivateNote(String contactNote) 
    {
        // A null or empty note becomes just <HTCData></Private></HTCData>.
        StringBuilder note = new StringBuilder();
        if (TextUtils.isEmpty(contactNote))
        {
            appendPrivateCall(true, note);
        } 
        else 
        {
            // Adding is idempotent: if the block already holds the marker, the normalized note is
            // returned unchanged by the last branch.
            String newNote = SNLinkUtils.transferToNewFormat(contactNote);
            int startingTokenIndex = newNote.indexOf(HTC_DATA_STARTING_TOKEN);
            int endingTokenIndex = newNote.lastIndexOf(HTC_DATA_ENDING_TOKEN);
            
            // When there is no usable block, the extracted note text is kept and a fresh block
            // holding only the marker is appended.
            if(endingTokenIndex < startingTokenIndex || startingTokenIndex == -1 || endingTokenIndex == -1)
            {
                note.append(SNLinkUtils.NewMethod.extractNoteText(newNote));
                appendPrivateCall(true, note);
            }
            else
            {
                String htcData = newNote.substring(startingTokenIndex + HTC_DATA_STARTING_TOKEN.length(), endingTokenIndex);
                if(TextUtils.isEmpty(htcData))
                {
                    note.append(SNLinkUtils.NewMethod.extractNoteText(newNote));
                    appendPrivateCall(true, note);
                }
                else if(htcData.indexOf(PRIVATE_CONTACT_TOKEN) == -1)
                {
                    note.append(SNLinkUtils.NewMethod.extractNoteText(newNote));
                    
                    // The marker goes right after the opening tag and the old block contents
                    // follow, so <HTCData>x</HTCData> becomes <HTCData></Private>x</HTCData>.
                    note.append(HTC_DATA_STARTING_TOKEN);
                    appendPrivateCall(false, note);
                    note.append(newNote.substring(startingTokenIndex + HTC_DATA_STARTING_TOKEN.length()));
                }
                else 
                {
                    note.append(newNote);
                }
            }
        } // end else
        
        if(DEBUG) Log.d(TAG, "addPrivateNote: " + note.toString());
        
        return note.toString();
    }


    /**
     * With appendOpenTag false, only the bare marker is written, for insertion into a block whose
     * tags the caller supplies.
     */
    private static void appendPrivateCall(boolean appendOpenTag, StringBuilder note) {
        if(appendOpenTag)
            note.append(HTC_DATA_STARTING_TOKEN);
        note.append(PRIVATE_CONTACT_TOKEN);
        
        if(appendOpenTag)
            note.append(HTC_DATA_ENDING_TOKEN);
    }
    
    /**
     * Remove private contact token from contact note.
     * @param contactNote The contact note to remove private contact token.
     * @return The contact note without private contact token.
     */
    public static String removePrivateNote(String contactNote)
    {
        // Null or empty notes, notes without a valid block, empty blocks and blocks without the
        // marker are returned unchanged. Unlike adding, removal does not first pass the note
        // through transferToNewFormat.
        String newNote = contactNote;
        if (!TextUtils.isEmpty(contactNote)) {
            int startingTokenIndex = contactNote.indexOf(HTC_DATA_STARTING_TOKEN);
            int endingTokenIndex = contactNote.lastIndexOf(HTC_DATA_ENDING_TOKEN);

            if (startingTokenIndex != -1 && endingTokenIndex != -1 && endingTokenIndex >= startingTokenIndex) {
                String htcData = newNote.substring(startingTokenIndex + HTC_DATA_STARTING_TOKEN.length(),
                        endingTokenIndex);
                if (TextUtils.isEmpty(htcData))
                    return newNote;

                // A block holding only the marker, ignoring surrounding whitespace, reduces the
                // note to what extractNoteText returns.
                if (htcData.trim().equals(PRIVATE_CONTACT_TOKEN)) {
                    newNote = SNLinkUtils.NewMethod.extractNoteText(newNote);
                } else if (htcData.indexOf(PRIVATE_CONTACT_TOKEN) != -1) {
                    // Otherwise every occurrence of the marker anywhere in the note is removed,
                    // and the rest of the block stays in place.
                    newNote = newNote.replace(PRIVATE_CONTACT_TOKEN, "");
                }
            }
        }
        return newNote;
    }
}
