/*
 * Stand-in for the frame overlay library (libmorpho_frame_overlay) behind
 * com.jalravik.lib.image_filter.FrameOverlayingJNI: cuts a frame out by its mask and lays a
 * frame, stretched to the image, over an image (premultiplied RGBA8888, nearest pixel).
 */
#include <jni.h>
#include <stdint.h>

#define FN(name) Java_com_jalravik_lib_image_1filter_FrameOverlayingJNI_##name

JNIEXPORT jstring JNICALL FN(getVersion)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "frame overlay stand-in 1.0");
}

/* image and mask hold ARGB ints of the same size; the mask's alpha becomes the frame's,
 * and the colour is scaled with it so that the pixel stays premultiplied. */
JNIEXPORT jint JNICALL FN(createFrameNative)(JNIEnv *env, jobject self, jintArray image,
        jintArray mask) {
    if (image == NULL || mask == NULL) return -1;
    jsize n = (*env)->GetArrayLength(env, image);
    if ((*env)->GetArrayLength(env, mask) != n) return -1;
    jint *px = (*env)->GetIntArrayElements(env, image, NULL);
    jint *mk = (*env)->GetIntArrayElements(env, mask, NULL);
    for (jsize i = 0; i < n; i++) {
        uint32_t p = (uint32_t)px[i], a = ((uint32_t)mk[i] >> 24) & 0xff;
        uint32_t r = ((p >> 16) & 0xff) * a / 255, g = ((p >> 8) & 0xff) * a / 255;
        uint32_t b = (p & 0xff) * a / 255;
        px[i] = (jint)((a << 24) | (r << 16) | (g << 8) | b);
    }
    (*env)->ReleaseIntArrayElements(env, mask, mk, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, image, px, 0);
    return 0;
}

JNIEXPORT jint JNICALL FN(FrameOverlay)(JNIEnv *env, jobject self, jint iw, jint ih, jint fw,
        jint fh, jobject input, jobject frame, jobject work, jobject output) {
    if (iw <= 0 || ih <= 0 || fw <= 0 || fh <= 0) return -1;
    uint8_t *in = (*env)->GetDirectBufferAddress(env, input);
    uint8_t *fr = (*env)->GetDirectBufferAddress(env, frame);
    uint8_t *out = (*env)->GetDirectBufferAddress(env, output);
    if (!in || !fr || !out
            || (*env)->GetDirectBufferCapacity(env, input) < (jlong)iw * ih * 4
            || (*env)->GetDirectBufferCapacity(env, frame) < (jlong)fw * fh * 4
            || (*env)->GetDirectBufferCapacity(env, output) < (jlong)iw * ih * 4) {
        return -1;
    }
    for (int y = 0; y < ih; y++) {
        int fy = (int)((int64_t)y * fh / ih);
        for (int x = 0; x < iw; x++) {
            int fx = (int)((int64_t)x * fw / iw);
            uint8_t *f = fr + ((size_t)fy * fw + fx) * 4, *s = in + ((size_t)y * iw + x) * 4;
            uint8_t *d = out + ((size_t)y * iw + x) * 4;
            unsigned a = f[3];
            for (int k = 0; k < 4; k++) {
                d[k] = (uint8_t)(f[k] + s[k] * (255 - a) / 255);
            }
        }
    }
    return 0;
}
