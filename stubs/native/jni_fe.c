/*
 * Stand-in for the face detection and beautify library (libjni_fe) behind
 * com.htc.PhotoEffect.PhotoEffectNative. Detection finds at most one face: the box around the
 * skin-toned pixels of an RGB or RGBA image (3 or 4 bytes a pixel), when they are at least
 * 1/50 of the image and the box fits the face size limits. A detection is kept under a handle
 * until released. An applicability check answers 1 when the detection holds a face, else 0;
 * an effect checks its detection, face index and image (0, or -1 to -3) and leaves the image
 * as the Java side copied it.
 */
#include <jni.h>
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

#define EFFECT(name, ...) \
    JNIEXPORT jint JNICALL FN(name)(ARGS_A, jint face, ##__VA_ARGS__) { \
        return check_array(env, handle, image, w, h, face); } \
    JNIEXPORT jint JNICALL FN(name##byByteBuffer)(ARGS_B, jint face, ##__VA_ARGS__) { \
        return check_buffer(env, handle, image, w, h, face); }

EFFECT(execBeautyEffect, jint a, jint b)
EFFECT(faceSmoothing, jint a, jint b)
EFFECT(skinColoring, jint a, jint b, jint c, jint d, jint e, jint f)
EFFECT(redEyesReduction)
EFFECT(eyeReshape, jint a, jint b)
EFFECT(teethWhitening, jint a)
EFFECT(mouthReshape, jint a)
EFFECT(faceReshape, jint a)
