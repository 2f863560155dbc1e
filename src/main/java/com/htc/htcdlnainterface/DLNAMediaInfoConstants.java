/*
 * Groups integer codes for video codecs, audio codecs and video MIME types. Each group has its own
 * UNKNOWN value of 0 and codes that are distinct within the group. The groups reuse the same
 * numbers, so 1 means AVC1, AAC_LC or MP4 depending on the group, and a code only makes sense when
 * you know which group it came from.
 */
package com.htc.htcdlnainterface;

public class DLNAMediaInfoConstants {
	/**
	 * Video codec codes run from 0 to 6 with no gaps, counting VIDEO_CODEC_UNKNOWN and MPEG4
	 * below.
	 */
	public static final int VIDEO_CODEC_AVC1 = 1;
	public static final int VIDEO_CODEC_MPEG2 = 3;
	public static final int VIDEO_CODEC_H263 = 4;
	public static final int VIDEO_CODEC_MPEG1 = 5;
	public static final int VIDEO_CODEC_S263 = 6;
	public static int VIDEO_CODEC_UNKNOWN = 0;
	public static final int VIDEO_CODEC_MPEG4 = 2;

	/**
	 * Audio codec codes run from 0 to 19: twenty distinct values, listed here out of numeric
	 * order.
	 */
	public static final int AUDIO_CODEC_ADPCM = 16;
	public static final int AUDIO_CODEC_ALAW = 17;
	public static final int AUDIO_CODEC_AAC = 0x02;
	public static final int AUDIO_CODEC_AAC_LC = 0x01;
	public static final int AUDIO_CODEC_AC2_DOLBY = 11;
	public static final int AUDIO_CODEC_AC3 = 12;
	public static final int AUDIO_CODEC_AC3_DOLBY_SPDIF = 13;
	public static final int AUDIO_CODEC_AC3_ESST = 14;
	public static final int AUDIO_CODEC_AC3_PLUS = 15;
	public static final int AUDIO_CODEC_LPCM = 0x04;
	public static final int AUDIO_CODEC_MP3 = 0x03;
	public static final int AUDIO_CODEC_MSN = 18;
	public static final int AUDIO_CODEC_PCM = 10;
	public static final int AUDIO_CODEC_SAMR = 19;
	public static final int AUDIO_CODEC_HE_AAC = 0x05;
	public static final int AUDIO_CODEC_HE_AAC_V2 = 0x06;
	public static final int AUDIO_CODEC_UNKNOWN = 0;
	public static final int AUDIO_CODEC_WMA1 = 7;
	public static final int AUDIO_CODEC_WMA2 = 8;
	public static final int AUDIO_CODEC_WMA3 = 9;

	/**
	 * MIME type codes run from 0 to 11: twelve distinct values.
	 */
	public static final int MIMETYPE_VIDEO_ASF = 6;
	public static final int MIMETYPE_VIDEO_AVI = 7;
	public static final int MIMETYPE_VIDEO_DVD = 9;
	public static final int MIMETYPE_VIDEO_MP4 = 1;
	public static final int MIMETYPE_VIDEO_MOV = 10;
	public static final int MIMETYPE_VIDEO_MPEG = 4;
	public static final int MIMETYPE_VIDEO_MPEG_TTS = 8;
	public static final int MIMETYPE_VIDEO_MPEG4 = 5;
	public static final int MIMETYPE_VIDEO_REAL = 11;
	public static final int MIMETYPE_VIDEO_WMV = 3;
	public static final int MIMETYPE_VIDEO_3GPP = 2;
	public static final int MIMETYPE_VIDEO_UNKNOWN = 0;
}
