/*
 * Stand-in for the album decoder library (libscalado_htcalbum2) behind
 * com.htc.opensense.album.util.ScaladoLib2: the step-wise decode and encode that decodeFile,
 * convert3DTo2D and convert3DTo2DBitmap use, as album_codec.h does them; the picture is scaled into
 * the preferred box only when both its sides are given. An encode handle writes its bitmap as a
 * JPEG of the asked quality, scaled to the output size when that is within the bitmap's.
 * Result codes as ScaladoLib2 names them.
 */
#define FN(name) Java_com_htc_opensense_album_util_ScaladoLib2_##name
#define PREFER_HEIGHT(d) ((d)->prefer_h)
#include "album_codec.h"

JNIEXPORT jint JNICALL FN(encodeBegin)(JNIEnv *env, jobject self, jobject bitmap, jstring path, jint quality,
        jint outputWidth, jint outputHeight) {
    jint h = encode_begin(env, self, bitmap, path, quality);
    Decode *d = get(h);
    if (!d) return 0;
    d->out_w = outputWidth;
    d->out_h = outputHeight;
    return h;
}

JNIEXPORT jint JNICALL FN(encodeIterate)(JNIEnv *env, jobject self, jint h, jlong timeOut) {
    Decode *d = get(h);
    if (!d || !d->out_path) return -3;
    if (d->quality < 0 || d->quality > 100) return -4;
    jobject bitmap = d->bitmap;
    jint w = size(env, bitmap, "getWidth"), hgt = size(env, bitmap, "getHeight");
    jint ow = d->out_w > 0 && d->out_w <= w ? d->out_w : w, oh = d->out_h > 0 && d->out_h <= hgt ? d->out_h : hgt;
    if (ow != w || oh != hgt) {
        jclass bitmapClass = (*env)->FindClass(env, "android/graphics/Bitmap");
        bitmap = (*env)->CallStaticObjectMethod(env, bitmapClass, (*env)->GetStaticMethodID(env, bitmapClass,
                "createScaledBitmap", "(Landroid/graphics/Bitmap;IIZ)Landroid/graphics/Bitmap;"), bitmap, ow, oh, JNI_TRUE);
    }
    return write_jpeg(env, d, bitmap);
}
