/*
 * Stand-in for the face detection and beautify library (libjni_fe) behind
 * com.htc.PhotoEffect.PhotoEffectNative. Detection finds at most one face: the box around the
 * skin-toned pixels of an RGB or RGBA image (3 or 4 bytes a pixel), when they are at least
 * 1/50 of the image and the box fits the face size limits. A detection is kept under a handle
 * until released. An applicability check answers 1 when the detection holds a face, else 0;
 * an effect checks its detection, face index and image (0, or -1 to -3) and changes the image in
 * the face box: its eye band (the second quarter of its rows), its mouth (the middle half of its
 * columns in its lower third) or all of it, each colour channel v by the effect's levels
 * (results clamped to 0..255; m is the area's mean of that channel):
 *   execBeautyEffect   box    m + (v - m) * (100 - retouch) * (100 + sharpen) / 10000
 *   faceSmoothing      box    m + (v - m) * (100 - level) / 100
 *   skinColoring       box    red v + (255 - v) * intensity / 200, blue v - v * intensity / 200
 *   redEyesReduction   eyes   red (green + blue) / 2 where red > green + blue
 *   teethWhitening     mouth  v + (255 - v) * level / 200
 *   eyeReshape         eyes   enlarged about the area's centre by (100 + level) / 100
 *   mouthReshape       mouth  shrunk about the area's centre by 100 / (100 + level)
 *   faceReshape        box    enlarged about the area's centre by (100 + level) / 100
 * (a pixel of a reshaped area is taken from the original at its distance from the centre times
 * the inverse factor, clamped to the image).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define MAX_DETECTIONS 32

typedef struct {
    int used;
    int count;
    int left, top, right, bottom;
} Detection;

static Detection detections[MAX_DETECTIONS];

static Detection *get(jlong handle) {
    if (handle < 1 || handle > MAX_DETECTIONS || !detections[handle - 1].used) return NULL;
    return &detections[handle - 1];
}

static int is_skin(const unsigned char *p) {
    int r = p[0], g = p[1], b = p[2];
    int mx = r > g ? (r > b ? r : b) : (g > b ? g : b);
    int mn = r < g ? (r < b ? r : b) : (g < b ? g : b);
    int d = r - g;
    return r > 95 && g > 40 && b > 20 && mx - mn > 15 && (d < 0 ? -d : d) > 15 && r > g && r > b;
}

static jlong detect(const unsigned char *px, jlong len, jint w, jint h, jint min_face, jint max_face) {
    if (px == NULL || w <= 0 || h <= 0) return -1;
    jlong pixels = (jlong)w * h;
    int bpp = (int)(len / pixels);
    if (bpp != 3 && bpp != 4) return -1;
    int slot = -1;
    for (int i = 0; i < MAX_DETECTIONS; i++) {
        if (!detections[i].used) { slot = i; break; }
    }
    if (slot < 0) return -1;
    Detection *d = &detections[slot];
    memset(d, 0, sizeof(Detection));
    d->used = 1;
    int left = w, top = h, right = -1, bottom = -1;
    jlong skin = 0;
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            if (is_skin(px + ((size_t)y * w + x) * bpp)) {
                skin++;
                if (x < left) left = x;
                if (x > right) right = x;
                if (y < top) top = y;
                if (y > bottom) bottom = y;
            }
        }
    }
    int size = right - left + 1 > bottom - top + 1 ? right - left + 1 : bottom - top + 1;
    if (skin * 50 >= pixels && skin > 0 && (min_face <= 0 || size >= min_face)
            && (max_face <= 0 || size <= max_face)) {
        d->count = 1;
        d->left = left;
        d->top = top;
        d->right = right + 1;
        d->bottom = bottom + 1;
    }
    return slot + 1;
}

static jlong detect_array(JNIEnv *env, jbyteArray image, jint w, jint h, jint min_face, jint max_face) {
    if (image == NULL) return -1;
    jbyte *px = (*env)->GetByteArrayElements(env, image, NULL);
    jlong ret = detect((unsigned char *)px, (*env)->GetArrayLength(env, image), w, h, min_face, max_face);
    (*env)->ReleaseByteArrayElements(env, image, px, JNI_ABORT);
    return ret;
}

static jlong detect_buffer(JNIEnv *env, jobject image, jint w, jint h, jint min_face, jint max_face) {
    if (image == NULL) return -1;
    return detect((*env)->GetDirectBufferAddress(env, image), (*env)->GetDirectBufferCapacity(env, image),
            w, h, min_face, max_face);
}

static jobjectArray faces(JNIEnv *env, jlong handle) {
    Detection *d = get(handle);
    jclass cls = (*env)->FindClass(env, "com/htc/PhotoEffect/FaceInfo");
    if (cls == NULL) return NULL;
    jobjectArray out = (*env)->NewObjectArray(env, d ? d->count : 0, cls, NULL);
    if (d && d->count) {
        jobject face = (*env)->AllocObject(env, cls);
        (*env)->SetIntField(env, face, (*env)->GetFieldID(env, cls, "left", "I"), d->left);
        (*env)->SetIntField(env, face, (*env)->GetFieldID(env, cls, "top", "I"), d->top);
        (*env)->SetIntField(env, face, (*env)->GetFieldID(env, cls, "right", "I"), d->right);
        (*env)->SetIntField(env, face, (*env)->GetFieldID(env, cls, "bottom", "I"), d->bottom);
        (*env)->SetObjectArrayElement(env, out, 0, face);
    }
    return out;
}

/* 0 when the effect may run: -1 no such detection, -2 bad image, -3 no such face. */
static jint check(jlong handle, jlong len, int has_image, jint w, jint h, jint face) {
    Detection *d = get(handle);
    if (!d) return -1;
    if (!has_image || w <= 0 || h <= 0 || len < (jlong)w * h * 3) return -2;
    if (face < 0 || face >= d->count) return -3;
    return 0;
}

static jint check_array(JNIEnv *env, jlong handle, jbyteArray image, jint w, jint h, jint face) {
    return check(handle, image ? (*env)->GetArrayLength(env, image) : 0, image != NULL, w, h, face);
}

static jint check_buffer(JNIEnv *env, jlong handle, jobject image, jint w, jint h, jint face) {
    void *px = image ? (*env)->GetDirectBufferAddress(env, image) : NULL;
    return check(handle, px ? (*env)->GetDirectBufferCapacity(env, image) : 0, px != NULL, w, h, face);
}

static jint applicable(jlong handle) {
    Detection *d = get(handle);
    return d && d->count > 0 ? 1 : 0;
}

#define FN(name) Java_com_htc_PhotoEffect_PhotoEffectNative_##name
#define ARGS_A JNIEnv *env, jobject self, jlong handle, jbyteArray image, jint w, jint h
#define ARGS_B JNIEnv *env, jobject self, jlong handle, jobject image, jint w, jint h

JNIEXPORT jlong JNICALL FN(photodetection)(JNIEnv *env, jobject self, jbyteArray image, jint w, jint h,
        jint accuracy, jint type) {
    return detect_array(env, image, w, h, 0, 0);
}
JNIEXPORT jlong JNICALL FN(photodetectionbyByteBuffer)(JNIEnv *env, jobject self, jobject image, jint w,
        jint h, jint accuracy, jint type) {
    return detect_buffer(env, image, w, h, 0, 0);
}
JNIEXPORT jlong JNICALL FN(photodetectionofFacesize)(JNIEnv *env, jobject self, jbyteArray image, jint w,
        jint h, jint min_face, jint max_face, jint accuracy, jint type) {
    return detect_array(env, image, w, h, min_face, max_face);
}
JNIEXPORT jlong JNICALL FN(photodetectionofFacesizebyByteBuffer)(JNIEnv *env, jobject self, jobject image,
        jint w, jint h, jint min_face, jint max_face, jint accuracy, jint type) {
    return detect_buffer(env, image, w, h, min_face, max_face);
}
JNIEXPORT jlong JNICALL FN(photodetectionofAngle)(JNIEnv *env, jobject self, jbyteArray image, jint w,
        jint h, jint min_face, jint max_face, jint accuracy, jint angle, jint type) {
    return detect_array(env, image, w, h, min_face, max_face);
}
JNIEXPORT jlong JNICALL FN(photodetectionofAnglebyByteBuffer)(JNIEnv *env, jobject self, jobject image,
        jint w, jint h, jint min_face, jint max_face, jint accuracy, jint angle, jint type) {
    return detect_buffer(env, image, w, h, min_face, max_face);
}

JNIEXPORT jobjectArray JNICALL FN(getDetectionResult)(JNIEnv *env, jobject self, jlong handle) {
    return faces(env, handle);
}
JNIEXPORT jobjectArray JNICALL FN(getDetectionResultWithCourt)(JNIEnv *env, jobject self,
        jbyteArray image, jint w, jint h, jlong handle) {
    return faces(env, handle);
}
JNIEXPORT jobjectArray JNICALL FN(getDetectionResultWithCourtbyByteBuffer)(JNIEnv *env, jobject self,
        jobject image, jint w, jint h, jlong handle) {
    return faces(env, handle);
}
JNIEXPORT jint JNICALL FN(getDetectionResultCount)(JNIEnv *env, jobject self, jlong handle) {
    Detection *d = get(handle);
    return d ? d->count : 0;
}
JNIEXPORT void JNICALL FN(releaseDetectionMemory)(JNIEnv *env, jobject self, jlong handle) {
    Detection *d = get(handle);
    if (d) memset(d, 0, sizeof(Detection));
}

/* Effect levels run from 0 to 100 for each of the eight effects (types 0 to 7). */
JNIEXPORT jint JNICALL FN(getEffectBoundValue)(JNIEnv *env, jobject self, jint type) {
    return type >= 0 && type < 8 ? 100 : -1;
}

#define APPLICABILITY(name, ...) \
    JNIEXPORT jint JNICALL FN(name)(ARGS_A, __VA_ARGS__) { return applicable(handle); } \
    JNIEXPORT jint JNICALL FN(name##byByteBuffer)(ARGS_B, __VA_ARGS__) { return applicable(handle); }

APPLICABILITY(isEffectBeautyApplicability, jint a, jint b)
APPLICABILITY(isEyesReshapeApplicability, jint a)
APPLICABILITY(isSkinColoringApplicability, jint a, jint b, jint c, jint d, jint e, jint f, jint g)
APPLICABILITY(isTeethWhiteningApplicability, jint a)
APPLICABILITY(isMouthReshapeApplicability, jint a)
APPLICABILITY(isFaceReshapeApplicability, jint a)
APPLICABILITY(isFaceSmoothingApplicability, jint a, jint b, jint c)
APPLICABILITY(isRedEyesReductionApplicability, jint a)

/* The area of an image an effect changes: the face box, or its eye band or mouth. */
typedef struct {
    unsigned char *px;
    int bpp, w, h, x0, y0, x1, y1;
} Area;

static Area box(jlong handle, void *px, jlong len, jint w, jint h) {
    Detection *d = get(handle);
    Area a = { px, (int)(len / ((jlong)w * h)), w, h, d->left, d->top, d->right, d->bottom };
    return a;
}

static Area eyes(Area a) {
    int bh = a.y1 - a.y0;
    a.y1 = a.y0 + bh / 2;
    a.y0 += bh / 4;
    return a;
}

static Area mouth(Area a) {
    int bw = a.x1 - a.x0;
    a.y0 += (a.y1 - a.y0) * 2 / 3;
    a.x0 += bw / 4;
    a.x1 -= bw / 4;
    return a;
}

static unsigned char clamp(jlong v) {
    return v < 0 ? 0 : v > 255 ? 255 : (unsigned char)v;
}

#define PIXEL(a, x, y) ((a).px + ((size_t)(y) * (a).w + (x)) * (a).bpp)
#define EACH(a) for (int y = (a).y0; y < (a).y1; y++) for (int x = (a).x0; x < (a).x1; x++)

/* Each channel m + (v - m) * num / den, m being the area's mean of the channel. */
static void tone(Area a, jlong num, jlong den) {
    jlong sum[3] = { 0, 0, 0 }, n = (jlong)(a.x1 - a.x0) * (a.y1 - a.y0);
    EACH(a) for (int c = 0; c < 3; c++) sum[c] += PIXEL(a, x, y)[c];
    EACH(a) for (int c = 0; c < 3; c++) {
        unsigned char *p = PIXEL(a, x, y);
        p[c] = clamp(sum[c] / n + (p[c] - sum[c] / n) * num / den);
    }
}

static void warm(Area a, int level) {
    EACH(a) {
        unsigned char *p = PIXEL(a, x, y);
        p[0] = clamp(p[0] + (255 - p[0]) * level / 200);
        p[2] = clamp(p[2] - p[2] * level / 200);
    }
}

static void red_eyes(Area a) {
    EACH(a) {
        unsigned char *p = PIXEL(a, x, y);
        if (p[0] > p[1] + p[2]) p[0] = (p[1] + p[2]) / 2;
    }
}

static void whiten(Area a, int level) {
    EACH(a) for (int c = 0; c < 3; c++) {
        unsigned char *p = PIXEL(a, x, y);
        p[c] = clamp(p[c] + (255 - p[c]) * level / 200);
    }
}

/* Each pixel taken from the original at its distance from the area's centre times num / den. */
static void warp(Area a, int num, int den) {
    size_t len = (size_t)a.w * a.h * a.bpp;
    Area src = a;
    if (den <= 0 || !(src.px = malloc(len))) return;
    memcpy(src.px, a.px, len);
    int cx = (a.x0 + a.x1) / 2, cy = (a.y0 + a.y1) / 2;
    EACH(a) {
        int sx = cx + (x - cx) * num / den, sy = cy + (y - cy) * num / den;
        sx = sx < 0 ? 0 : sx >= a.w ? a.w - 1 : sx;
        sy = sy < 0 ? 0 : sy >= a.h ? a.h - 1 : sy;
        memcpy(PIXEL(a, x, y), PIXEL(src, sx, sy), a.bpp);
    }
    free(src.px);
}

/* The effect's body changes Area f of the checked image; its level arguments are a, b, ... */
#define EFFECT(name, body, ...) \
    JNIEXPORT jint JNICALL FN(name)(ARGS_A, jint face, ##__VA_ARGS__) { \
        jint ret = check_array(env, handle, image, w, h, face); \
        if (ret) return ret; \
        jbyte *px = (*env)->GetByteArrayElements(env, image, NULL); \
        Area f = box(handle, px, (*env)->GetArrayLength(env, image), w, h); \
        body; \
        (*env)->ReleaseByteArrayElements(env, image, px, 0); \
        return 0; } \
    JNIEXPORT jint JNICALL FN(name##byByteBuffer)(ARGS_B, jint face, ##__VA_ARGS__) { \
        jint ret = check_buffer(env, handle, image, w, h, face); \
        if (ret) return ret; \
        Area f = box(handle, (*env)->GetDirectBufferAddress(env, image), (*env)->GetDirectBufferCapacity(env, image), w, h); \
        body; \
        return 0; }

EFFECT(execBeautyEffect, tone(f, (jlong)(100 - a) * (100 + b), 10000), jint a, jint b)
EFFECT(faceSmoothing, tone(f, 100 - a, 100), jint a, jint b)
EFFECT(skinColoring, warm(f, e), jint a, jint b, jint c, jint d, jint e, jint g)
EFFECT(redEyesReduction, red_eyes(eyes(f)))
EFFECT(eyeReshape, warp(eyes(f), 100, 100 + a), jint a, jint b)
EFFECT(teethWhitening, whiten(mouth(f), a), jint a)
EFFECT(mouthReshape, warp(mouth(f), 100 + a, 100), jint a)
EFFECT(faceReshape, warp(f, 100, 100 + a), jint a)
