/*
 * Stand-in for the album image library (libalbum_imagelib) behind
 * com.htc.opensense.album.util.ImageLib: the step-wise decode and encode that ImageLib and the feed
 * images use, as album_codec.h does them; the preferred box is width by height, or width by width
 * when no height is given. An encode handle writes its bitmap as a JPEG of the asked quality,
 * turned by the asked degree. Result codes as ImageLib names them.
 */
#define FN(name) Java_com_htc_opensense_album_util_ImageLib_##name
#define PREFER_HEIGHT(d) ((d)->prefer_h > 0 ? (d)->prefer_h : (d)->prefer)
#include "album_codec.h"

/* Encoding: the bitmap is written as a JPEG of the given quality (0-100), turned by the degree. */
JNIEXPORT jint JNICALL FN(encodeBegin)(JNIEnv *env, jobject self, jobject bitmap, jstring path, jint degree,
        jint quality, jint colorMode) {
    jint h = encode_begin(env, self, bitmap, path, quality);
    Decode *d = get(h);
    if (!d) return 0;
    d->degree = degree;
    d->depth = colorMode;
    return h;
}

JNIEXPORT jint JNICALL FN(encodeIterate)(JNIEnv *env, jobject self, jint h, jlong slice) {
    Decode *d = get(h);
    if (!d || !d->out_path) return -3;
    if (d->quality < 0 || d->quality > 100) return -4;
    jobject bitmap = d->bitmap;
    if (d->degree % 360 != 0) {
        jclass bitmapClass = (*env)->FindClass(env, "android/graphics/Bitmap");
        jclass matrixClass = (*env)->FindClass(env, "android/graphics/Matrix");
        jobject matrix = (*env)->NewObject(env, matrixClass, (*env)->GetMethodID(env, matrixClass, "<init>", "()V"));
        (*env)->CallBooleanMethod(env, matrix, (*env)->GetMethodID(env, matrixClass, "postRotate", "(F)Z"), (jfloat)d->degree);
        bitmap = (*env)->CallStaticObjectMethod(env, bitmapClass, (*env)->GetStaticMethodID(env, bitmapClass, "createBitmap",
                "(Landroid/graphics/Bitmap;IIIILandroid/graphics/Matrix;Z)Landroid/graphics/Bitmap;"), bitmap, 0, 0,
                size(env, bitmap, "getWidth"), size(env, bitmap, "getHeight"), matrix, JNI_TRUE);
    }
    return write_jpeg(env, d, bitmap);
}
