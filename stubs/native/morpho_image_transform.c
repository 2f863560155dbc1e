/*
 * Stand-in for the image transform library (libmorpho_image_transform) behind
 * com.jalravik.lib.image_filter.TransformCropJNI: crop, quarter-turn rotation, flip and
 * straighten (rotate about the centre and enlarge) of RGBA8888 images, nearest pixel.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <string.h>

#define MAX_OBJECTS 16
#define ERR_GENERAL ((jint)0x80000001)
#define ERR_PARAM ((jint)0x80000002)
#define ERR_STATE ((jint)0x80000003)

typedef struct {
    int used;
    int width, height;
} Transform;

static Transform objects[MAX_OBJECTS];

static Transform *get(jint handle) {
    if (handle < 1 || handle > MAX_OBJECTS || !objects[handle - 1].used) return NULL;
    return &objects[handle - 1];
}

/* The two images of a call: the source has the size given to initialize, the destination
 * holds dst_pixels. */
static int buffers(JNIEnv *env, Transform *t, jobject src, jobject dst, jlong dst_pixels,
        uint32_t **s, uint32_t **d) {
    if (!t || t->width <= 0 || src == NULL || dst == NULL) return 0;
    *s = (*env)->GetDirectBufferAddress(env, src);
    *d = (*env)->GetDirectBufferAddress(env, dst);
    return *s && *d && (*env)->GetDirectBufferCapacity(env, src) >= (jlong)t->width * t->height * 4
            && (*env)->GetDirectBufferCapacity(env, dst) >= dst_pixels * 4;
}

static void set_size(JNIEnv *env, jobject size, int w, int h) {
    jclass c = (*env)->GetObjectClass(env, size);
    (*env)->SetIntField(env, size, (*env)->GetFieldID(env, c, "mWidth", "I"), w);
    (*env)->SetIntField(env, size, (*env)->GetFieldID(env, c, "mHeight", "I"), h);
}

#define FN(name) Java_com_jalravik_lib_image_1filter_TransformCropJNI_##name

JNIEXPORT jint JNICALL FN(createNativeObject)(JNIEnv *env, jobject self) {
    for (int i = 0; i < MAX_OBJECTS; i++) {
        if (!objects[i].used) {
            memset(&objects[i], 0, sizeof(Transform));
            objects[i].used = 1;
            return i + 1;
        }
    }
    return 0;
}

JNIEXPORT void JNICALL FN(deleteNativeObject)(JNIEnv *env, jobject self, jint handle) {
    Transform *t = get(handle);
    if (t) memset(t, 0, sizeof(Transform));
}

JNIEXPORT jstring JNICALL FN(getVersion)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "image transform stand-in 1.0");
}

JNIEXPORT jint JNICALL FN(initialize)(JNIEnv *env, jobject self, jint handle, jint w, jint h,
        jstring format) {
    Transform *t = get(handle);
    if (!t || w <= 0 || h <= 0 || format == NULL) return ERR_PARAM;
    const char *fmt = (*env)->GetStringUTFChars(env, format, NULL);
    int ok = strcmp(fmt, "RGBA8888") == 0;
    (*env)->ReleaseStringUTFChars(env, format, fmt);
    if (!ok) return ERR_PARAM;
    t->width = w;
    t->height = h;
    return 0;
}

JNIEXPORT jint JNICALL FN(croppedImage)(JNIEnv *env, jobject self, jint handle, jobject src,
        jobject dst, jint x, jint y, jint cw, jint ch, jobject size) {
    Transform *t = get(handle);
    uint32_t *s, *d;
    if (!buffers(env, t, src, dst, (jlong)cw * ch, &s, &d) || size == NULL) return ERR_PARAM;
    if (x < 0 || y < 0 || cw <= 0 || ch <= 0 || x + cw > t->width || y + ch > t->height) {
        return ERR_PARAM;
    }
    for (int row = 0; row < ch; row++) {
        memmove(d + (size_t)row * cw, s + (size_t)(y + row) * t->width + x, (size_t)cw * 4);
    }
    set_size(env, size, cw, ch);
    return 0;
}

/* direction: 0 none, 1 a quarter turn clockwise, 2 a half turn, 3 three quarters. */
JNIEXPORT jint JNICALL FN(rotatedImage)(JNIEnv *env, jobject self, jint handle, jobject src,
        jobject dst, jint direction, jobject size) {
    Transform *t = get(handle);
    uint32_t *s, *d;
    if (!buffers(env, t, src, dst, t ? (jlong)t->width * t->height : 0, &s, &d) || size == NULL || s == d) return ERR_PARAM;
    if (direction < 0 || direction > 3) return ERR_PARAM;
    int w = t->width, h = t->height;
    int ow = (direction & 1) ? h : w, oh = (direction & 1) ? w : h;
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            int nx, ny;
            switch (direction) {
            case 1: nx = h - 1 - y; ny = x; break;
            case 2: nx = w - 1 - x; ny = h - 1 - y; break;
            case 3: nx = y; ny = w - 1 - x; break;
            default: nx = x; ny = y; break;
            }
            d[(size_t)ny * ow + nx] = s[(size_t)y * w + x];
        }
    }
    set_size(env, size, ow, oh);
    return 0;
}

JNIEXPORT jint JNICALL FN(flippedImage)(JNIEnv *env, jobject self, jint handle, jobject src,
        jobject dst, jboolean horizontal, jboolean vertical) {
    Transform *t = get(handle);
    uint32_t *s, *d;
    if (!buffers(env, t, src, dst, t ? (jlong)t->width * t->height : 0, &s, &d) || s == d) return ERR_PARAM;
    int w = t->width, h = t->height;
    for (int y = 0; y < h; y++) {
        int sy = vertical ? h - 1 - y : y;
        for (int x = 0; x < w; x++) {
            d[(size_t)y * w + x] = s[(size_t)sy * w + (horizontal ? w - 1 - x : x)];
        }
    }
    return 0;
}

/* Turns the image by angle degrees about its centre and enlarges it by ratio, so that the
 * turned image fills the frame; the output has the input's size. */
JNIEXPORT jint JNICALL FN(straightedImage)(JNIEnv *env, jobject self, jint handle, jobject src,
        jobject dst, jfloat angle, jfloat ratio) {
    Transform *t = get(handle);
    uint32_t *s, *d;
    if (!buffers(env, t, src, dst, t ? (jlong)t->width * t->height : 0, &s, &d) || s == d || ratio <= 0) return ERR_PARAM;
    int w = t->width, h = t->height;
    double rad = angle * M_PI / 180.0, c = cos(rad) / ratio, sn = sin(rad) / ratio;
    double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0;
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            double dx = x - cx, dy = y - cy;
            int sx = (int)lround(cx + dx * c + dy * sn);
            int sy = (int)lround(cy - dx * sn + dy * c);
            if (sx < 0) sx = 0;
            if (sx >= w) sx = w - 1;
            if (sy < 0) sy = 0;
            if (sy >= h) sy = h - 1;
            d[(size_t)y * w + x] = s[(size_t)sy * w + sx];
        }
    }
    return 0;
}
