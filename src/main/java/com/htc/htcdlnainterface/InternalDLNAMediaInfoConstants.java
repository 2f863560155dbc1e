/*
 * Plain int codes for audio codecs, video codecs and video container MIME types, with no behaviour
 * of their own. Each group starts at 0 for unknown and counts up, so the same number means
 * different things in different groups, and a caller must know which group a value belongs to.
 */
package com.htc.htcdlnainterface;

/**
 * Holds only static fields and is never instantiated by the code shown, so values are read as
 * InternalDLNAMediaInfoConstants.NAME.
 */
public class InternalDLNAMediaInfoConstants 
{
	//
	// (Audio) Codec Types
	//
    public static final int AUDIO_CODEC_UNKNOWN				= 0x00000000;
    /**
     * The audio codes run from 1 to 0x13 (19) with no gaps, so a received value above 19 or below
     * 0 matches none of them.
     */
    public static final int AUDIO_CODEC_AAC_LC				= 0x00000001;
    public static final int AUDIO_CODEC_AAC					= 0x00000002;
    public static final int AUDIO_CODEC_MP3					= 0x00000003;
    public static final int AUDIO_CODEC_LPCM				= 0x00000004;
    public static final int AUDIO_CODEC_HE_AAC				= 0x00000005;
    public static final int AUDIO_CODEC_HE_AAC_V2			= 0x00000006;
    public static final int AUDIO_CODEC_WMA1				= 0x00000007;
    public static final int AUDIO_CODEC_WMA2				= 0x00000008;
    public static final int AUDIO_CODEC_WMA3				= 0x00000009;
    public static final int AUDIO_CODEC_PCM					= 0x0000000a;
	public static final int AUDIO_CODEC_AC2_DOLBY			= 0x0000000b;
	public static final int AUDIO_CODEC_AC3					= 0x0000000c;
	public static final int AUDIO_CODEC_AC3_DOLBY_SPDIF		= 0x0000000d;
	public static final int AUDIO_CODEC_AC3_ESST			= 0x0000000e;
	public static final int AUDIO_CODEC_AC3_PLUS			= 0x0000000f;
	public static final int AUDIO_CODEC_ADPCM				= 0x00000010;
	public static final int AUDIO_CODEC_ALAW				= 0x00000011;
	public static final int AUDIO_CODEC_MSN					= 0x00000012;
	public static final int AUDIO_CODEC_SAMR				= 0x00000013;	
	
	//
	// Video Codec Types
	//
	public static int VIDEO_CODEC_UNKNOWN					= 0x00000000;
	/**
	 * Video codec codes overlap the audio ones: 3 is both AUDIO_CODEC_MP3 and VIDEO_CODEC_MPEG2,
	 * so a stored int has to be paired with the kind of stream it describes.
	 */
	public static final int VIDEO_CODEC_AVC1				= 0x00000001;
	public static final int VIDEO_CODEC_MPEG4				= 0x00000002;
	public static final int VIDEO_CODEC_MPEG2				= 0x00000003;
	public static final int VIDEO_CODEC_H263				= 0x00000004;
	public static final int VIDEO_CODEC_MPEG1				= 0x00000005;
	public static final int VIDEO_CODEC_S263				= 0x00000006;
	
	//
	// Video MIME Types
	//
	public static final int MIMETYPE_VIDEO_UNKNOWN			= 0x00000000;
	public static final int MIMETYPE_VIDEO_MP4				= 0x00000001;
	public static final int MIMETYPE_VIDEO_3GPP				= 0x00000002;
	public static final int MIMETYPE_VIDEO_WMV				= 0x00000003;
	public static final int MIMETYPE_VIDEO_MPEG				= 0x00000004;
	public static final int MIMETYPE_VIDEO_MPEG4			= 0x00000005;
	public static final int MIMETYPE_VIDEO_ASF				= 0x00000006;
	public static final int MIMETYPE_VIDEO_AVI				= 0x00000007;
	public static final int MIMETYPE_VIDEO_MPEG_TTS			= 0x00000008;
	public static final int MIMETYPE_VIDEO_DVD				= 0x00000009;
	public static final int MIMETYPE_VIDEO_MOV				= 0x0000000a;
	public static final int MIMETYPE_VIDEO_REAL				= 0x0000000b;
}
