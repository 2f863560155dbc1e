/*
 * Sends social attachments through a Parcel and rebuilds them, checks that a remote error surfaces
 * as the social network exception, and exercises face detection and face cropping. A helper writes
 * an attachment, rewinds the parcel and reads it back through the creator, as a receiving process
 * would. The face tests pass a blank bitmap to the detector entry points, then feed fixed face
 * rectangles to the crop routine and compare the rectangles that come back.
 */
package com.htc.opensense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.os.Parcel;

import com.htc.opensense.facedetect.Callback;
import com.htc.opensense.facedetect.FaceDetectExecutor;
import com.htc.opensense.facedetect.FaceDetectFactory;
import com.htc.opensense.facedetect.FaceRectUtils;
import com.htc.opensense.social.ErrorCode;
import com.htc.opensense.social.RemoteError;
import com.htc.opensense.social.SocialNetworkError;
import com.htc.opensense.social.data.Attachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Social data parcels and errors; face detection and the crop that keeps the faces. */
@RunWith(RobolectricTestRunner.class)
public class SocialAndFacesTest {

    /**
     * The three keyed fields cover a string, a byte array and an int, and all three must survive
     * the round trip; the subclass hands its own class to the Attachment constructor.
     */
    public static class Link extends Attachment {
        @Key("url") public String url;
        @Key("thumb") public byte[] thumb;
        @Key("width") public int width;

        public Link() { super(Link.class); }
    }

    @Test
    public void attachmentFieldsTravelInItsExtraBundle() {
        Link link = new Link();
        link.setId("a1");
        link.url = "http://127.0.0.1/x";
        link.thumb = new byte[] { 7, 8 };
        link.width = 40;

        // The creator yields a base Attachment, so the test calls loadToObject to rebuild the
        // typed Link from the data that was carried.
        Link copy = (Link) throughParcel(link).loadToObject(Link.class);

        assertEquals("a1", copy.getId());
        assertEquals("http://127.0.0.1/x", copy.url);
        assertArrayEquals(new byte[] { 7, 8 }, copy.thumb);
        assertEquals(40, copy.width);
    }

    @Test
    public void aReceivedAttachmentCanBeParcelledOnAgain() {
        Link link = new Link();
        link.setId("a1");
        link.url = "http://127.0.0.1/x";

        // An attachment that was received and is then written out again must still carry its id
        // and its keyed fields.
        Link copy = (Link) throughParcel(throughParcel(link)).loadToObject(Link.class);

        assertEquals("a1", copy.getId());
        assertEquals("http://127.0.0.1/x", copy.url);
    }

    /** The attachment as a receiver reads it back from a parcel. */
    private static Attachment throughParcel(Attachment sent) {
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is rewound before the creator
        // reads.
        parcel.setDataPosition(0);
        Attachment received = Attachment.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return received;
    }

    @Test
    public void remoteErrorBecomesTheSocialNetworkException() {
        try {
            RemoteError.throwException(ErrorCode.NOT_LOGIN, "sign in");
            // throwException must always throw; reaching this line fails the test.
            fail();
        } catch (SocialNetworkError.SocialNetworkException e) {
            assertEquals("sign in", e.getMessage());
            assertSame(ErrorCode.NOT_LOGIN, e.getError().getCode());
        }
    }

    @Test
    public void aBlankPictureHasNoFaceAndTheCallbackIsToldSo() {
        Bitmap blank = Bitmap.createBitmap(64, 64, Bitmap.Config.RGB_565);
        // The one-element holder lets the anonymous callback store its argument.
        final int[][] told = new int[1][];

        // A newly created bitmap has all pixels zero, so no face is found and the result is four
        // zeros; the engine returns 0 and sends the callback the same zero array.
        assertArrayEquals(new int[4], FaceDetectExecutor.face_detect(blank));
        assertEquals(0, FaceDetectFactory.getEngine("google_api").face_detect(blank, new Callback() {
            public void onFaceDetected(int[] faces) { told[0] = faces; }
        }));
        assertArrayEquals(new int[4], told[0]);
    }

    @Test
    public void unionOfFacesIsCroppedToTheTargetRatioInsideThePicture() {
        // Faces come in groups of four as x, y, width and height; the middle all-zero group adds
        // nothing to the union.
        int[] faces = { 100, 100, 50, 50, 0, 0, 0, 0, 300, 120, 60, 60 };

        // the union, 100..360 x 100..180, grows to 2:1 (260x130) around its centre
        assertArrayEquals(new int[] { 100, 75, 360, 205 }, FaceRectUtils.getUnionRectForMultiFace(400, 300, 200, 100, faces, 0, true, true, 0));
        // a square crop of a 260-wide union doesn't fit 200 high: shrunk to 200x200, pushed inside
        assertArrayEquals(new int[] { 130, 0, 330, 200 }, FaceRectUtils.getUnionRectForMultiFace(400, 200, 50, 50, faces, 0, true, true, 0));
        // When the only face is all zeros there is nothing to crop, and the result is null.
        assertNull(FaceRectUtils.getUnionRectForMultiFace(400, 300, 200, 100, new int[4], 0, true, true, 0));
    }
}
