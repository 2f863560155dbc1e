/*
 * Stand-in for the image filter engine library (libmorpho_edit_engine) behind
 * com.jalravik.lib.image_filter.FilterEngineJNI. It keeps the engine's object, image and
 * parameter bookkeeping. A drawn filter writes its registered input image to the output:
 * ES_BRIGHTNESS adds its parameter to each colour channel, ES_SATURATION scales each pixel's
 * distance from its grey by parameter/100, and the other filters copy the image.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define MAX_OBJECTS 16
#define MAX_IMAGES 8
#define MAX_PARAMS 16

#define ERR_GENERAL ((jint)0x80000001)   /* -2147483647 */
#define ERR_PARAM ((jint)0x80000002)     /* -2147483646 */
#define ERR_STATE ((jint)0x80000003)     /* -2147483645 */

enum { FILTER_COPY, FILTER_BRIGHTNESS, FILTER_SATURATION };

typedef struct {
    int used;
    int initialized;
    int filter;
    int width, height;
    int num_images;
    unsigned char *images[MAX_IMAGES];
    int image_count;
    jint params[MAX_PARAMS];
    int param_count;
} Engine;

static Engine engines[MAX_OBJECTS];

static Engine *get(jint handle) {
    if (handle < 1 || handle > MAX_OBJECTS || !engines[handle - 1].used) return NULL;
    return &engines[handle - 1];
}

#define FN(name) Java_com_jalravik_lib_image_1filter_FilterEngineJNI_##name

JNIEXPORT jint JNICALL FN(createNativeObject)(JNIEnv *env, jobject self) {
    for (int i = 0; i < MAX_OBJECTS; i++) {
        if (!engines[i].used) {
            memset(&engines[i], 0, sizeof(Engine));
            engines[i].used = 1;
            return i + 1;
        }
    }
    return 0;
}

JNIEXPORT jint JNICALL FN(deleteNativeObject)(JNIEnv *env, jobject self, jint handle) {
    Engine *e = get(handle);
    if (!e) return ERR_PARAM;
    for (int i = 0; i < e->image_count; i++) free(e->images[i]);
    memset(e, 0, sizeof(Engine));
    return 0;
}

JNIEXPORT jstring JNICALL FN(getVersion)(JNIEnv *env, jobject self, jint handle) {
    return (*env)->NewStringUTF(env, "edit engine stand-in 1.0");
}

JNIEXPORT jint JNICALL FN(initialize)(JNIEnv *env, jobject self, jint handle, jstring filter,
        jstring format, jint sw, jint sh, jint dw, jint dh, jint num_images, jint memory_type) {
    Engine *e = get(handle);
    if (!e || filter == NULL || format == NULL || sw <= 0 || sh <= 0 || dw != sw || dh != sh
            || num_images < 1 || num_images > MAX_IMAGES) {
        return ERR_PARAM;
    }
    const char *fmt = (*env)->GetStringUTFChars(env, format, NULL);
    int ok = strcmp(fmt, "RGBA8888") == 0;
    (*env)->ReleaseStringUTFChars(env, format, fmt);
    if (!ok) return ERR_PARAM;
    const char *name = (*env)->GetStringUTFChars(env, filter, NULL);
    e->filter = strcmp(name, "ES_BRIGHTNESS") == 0 ? FILTER_BRIGHTNESS
            : strcmp(name, "ES_SATURATION") == 0 ? FILTER_SATURATION : FILTER_COPY;
    (*env)->ReleaseStringUTFChars(env, filter, name);
    e->width = sw;
    e->height = sh;
    e->num_images = num_images;
    e->initialized = 1;
    return 0;
}

static jint store_image(Engine *e, int w, int h, const void *src, jlong len) {
    size_t size = (size_t)w * h * 4;
    if (!e->initialized || w != e->width || h != e->height || src == NULL || len < (jlong)size) {
        return ERR_PARAM;
    }
    if (e->image_count >= e->num_images) return ERR_STATE;
    unsigned char *copy = malloc(size);
    if (!copy) return ERR_GENERAL;
    memcpy(copy, src, size);
    e->images[e->image_count] = copy;
    return e->image_count++;
}

JNIEXPORT jint JNICALL FN(registerImageByteBuffer)(JNIEnv *env, jobject self, jint handle,
        jint w, jint h, jobject image) {
    Engine *e = get(handle);
    if (!e || image == NULL) return ERR_PARAM;
    return store_image(e, w, h, (*env)->GetDirectBufferAddress(env, image),
            (*env)->GetDirectBufferCapacity(env, image));
}

JNIEXPORT jint JNICALL FN(registerImage)(JNIEnv *env, jobject self, jint handle,
        jint w, jint h, jbyteArray image) {
    Engine *e = get(handle);
    if (!e || image == NULL) return ERR_PARAM;
    jbyte *bytes = (*env)->GetByteArrayElements(env, image, NULL);
    jint ret = store_image(e, w, h, bytes, (*env)->GetArrayLength(env, image));
    (*env)->ReleaseByteArrayElements(env, image, bytes, JNI_ABORT);
    return ret;
}

JNIEXPORT jint JNICALL FN(releaseImage)(JNIEnv *env, jobject self, jint handle, jint id) {
    Engine *e = get(handle);
    if (!e || id < 0 || id >= e->image_count || e->images[id] == NULL) return ERR_PARAM;
    free(e->images[id]);
    e->images[id] = NULL;
    return 0;
}

JNIEXPORT jint JNICALL FN(getNeedsImageMaxNum)(JNIEnv *env, jobject self, jint handle, jstring f) {
    return get(handle) ? 1 : ERR_PARAM;
}

JNIEXPORT jint JNICALL FN(getNeedsImageMinNum)(JNIEnv *env, jobject self, jint handle, jstring f) {
    return get(handle) ? 1 : ERR_PARAM;
}

JNIEXPORT jint JNICALL FN(setEditParam)(JNIEnv *env, jobject self, jint handle, jintArray params) {
    Engine *e = get(handle);
    if (!e || !e->initialized || params == NULL) return ERR_PARAM;
    jsize n = (*env)->GetArrayLength(env, params);
    if (n > MAX_PARAMS) return ERR_PARAM;
    (*env)->GetIntArrayRegion(env, params, 0, n, e->params);
    e->param_count = n;
    return 0;
}

JNIEXPORT jint JNICALL FN(getEditParam)(JNIEnv *env, jobject self, jint handle, jintArray params) {
    Engine *e = get(handle);
    if (!e || params == NULL) return ERR_PARAM;
    jsize n = (*env)->GetArrayLength(env, params);
    if (n > e->param_count) n = e->param_count;
    (*env)->SetIntArrayRegion(env, params, 0, n, e->params);
    return 0;
}

JNIEXPORT jint JNICALL FN(getLevelGranu)(JNIEnv *env, jobject self, jint handle) {
    return get(handle) ? 32768 : ERR_PARAM;
}

JNIEXPORT jint JNICALL FN(getProgresGranu)(JNIEnv *env, jobject self, jint handle) {
    return get(handle) ? 32768 : ERR_PARAM;
}

JNIEXPORT jint JNICALL FN(run)(JNIEnv *env, jobject self, jint handle, jint mode) {
    return get(handle) ? 0 : ERR_PARAM;
}

static jint draw(Engine *e, JNIEnv *env, jintArray ids, jint num, jint w, jint h,
        void *dst, jlong len) {
    size_t size = (size_t)w * h * 4;
    if (!e->initialized || ids == NULL || num < 1 || w != e->width || h != e->height
            || dst == NULL || len < (jlong)size) {
        return ERR_PARAM;
    }
    jint id;
    (*env)->GetIntArrayRegion(env, ids, 0, 1, &id);
    if (id < 0 || id >= e->image_count || e->images[id] == NULL) return ERR_PARAM;
    memcpy(dst, e->images[id], size);
    if (e->filter == FILTER_COPY || e->param_count < 1) return 0;
    unsigned char *px = dst;
    for (size_t i = 0; i < size; i += 4) {
        int grey = (px[i] + px[i + 1] + px[i + 2]) / 3;
        for (int k = 0; k < 3; k++) {
            int v = e->filter == FILTER_BRIGHTNESS ? px[i + k] + e->params[0]
                    : grey + (px[i + k] - grey) * e->params[0] / 100;
            px[i + k] = (unsigned char)(v < 0 ? 0 : v > 255 ? 255 : v);
        }
    }
    return 0;
}

JNIEXPORT jint JNICALL FN(drawOneShotByteBuffer)(JNIEnv *env, jobject self, jint handle,
        jintArray ids, jint num, jint w, jint h, jobject image, jint g, jint p, jint dw, jint dh,
        jint high) {
    Engine *e = get(handle);
    if (!e || image == NULL) return ERR_PARAM;
    return draw(e, env, ids, num, w, h, (*env)->GetDirectBufferAddress(env, image),
            (*env)->GetDirectBufferCapacity(env, image));
}

static jint draw_array(JNIEnv *env, jint handle, jintArray ids, jint num, jint w, jint h,
        jbyteArray image) {
    Engine *e = get(handle);
    if (!e || image == NULL) return ERR_PARAM;
    jbyte *bytes = (*env)->GetByteArrayElements(env, image, NULL);
    jint ret = draw(e, env, ids, num, w, h, bytes, (*env)->GetArrayLength(env, image));
    (*env)->ReleaseByteArrayElements(env, image, bytes, 0);
    return ret;
}

JNIEXPORT jint JNICALL FN(drawOneShot)(JNIEnv *env, jobject self, jint handle, jintArray ids,
        jint num, jint w, jint h, jbyteArray image, jint g, jint p, jint dw, jint dh, jint high) {
    return draw_array(env, handle, ids, num, w, h, image);
}

JNIEXPORT jint JNICALL FN(start)(JNIEnv *env, jobject self, jint handle, jintArray ids,
        jint num, jint w, jint h, jbyteArray image, jint g, jint p, jint dw, jint dh, jint high) {
    return draw_array(env, handle, ids, num, w, h, image);
}

JNIEXPORT jint JNICALL FN(stop)(JNIEnv *env, jobject self, jint handle) {
    return get(handle) ? 0 : ERR_PARAM;
}

JNIEXPORT jint JNICALL FN(finish)(JNIEnv *env, jobject self, jint handle) {
    Engine *e = get(handle);
    if (!e) return ERR_PARAM;
    e->initialized = 0;
    return 0;
}
