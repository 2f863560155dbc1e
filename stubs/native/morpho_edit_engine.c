/*
 * Stand-in for the image filter engine library (libmorpho_edit_engine) behind
 * com.jalravik.lib.image_filter.FilterEngineJNI. It keeps the engine's object, image and
 * parameter bookkeeping. A drawn filter writes its registered input image to the output, each
 * colour channel v of a pixel changed by the filter's parameters p[] (results clamped to 0..255):
 *   ES_BRIGHTNESS     v + p0
 *   ES_SATURATION     grey + (v - grey) * p0 / 100, grey being the pixel's channel mean
 *   ES_EXPOSURE       v * (100 + p0) / 100
 *   ES_CONTRAST       128 + (v - 128) * (100 + p0) / 100
 *   ES_WHITE_BALANCE  temperature p0 added to red and taken from blue, tint p1 taken from green
 *   ES_LEVELS         black p0 .. grey p1 .. white p2 mapped linearly onto 0 .. 128 .. 255
 *   ES_GRAIN          v + a pseudo-random noise in -p0/2 .. p0/2, the same for the pixel's channels
 *   ES_VIGNETTE       v moved toward colour (p2, p3, p4) in the outer p1 percent of the squared
 *                     distance from the centre, by up to p0 / 250 at the corners
 *   ES_SHARPNESS      v + (v - mean of the 3x3 square around it) * p0 / 32768
 *   ES_BLUR           inside the rectangle p1, p2 .. p3, p4: the mean of the square of radius p0
 *   ES_AUTO_ENHANCE   the image's darkest .. brightest value of any channel stretched to 0 .. 255
 *   ES_LEVELS_AUTO    each channel's darkest .. brightest value stretched to 0 .. 255
 * Any other filter copies the image.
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

static const char *FILTERS[] = { "ES_BRIGHTNESS", "ES_SATURATION", "ES_EXPOSURE", "ES_CONTRAST",
        "ES_WHITE_BALANCE", "ES_LEVELS", "ES_GRAIN", "ES_VIGNETTE", "ES_SHARPNESS", "ES_BLUR",
        "ES_AUTO_ENHANCE", "ES_LEVELS_AUTO" };
enum { FILTER_COPY, FILTER_BRIGHTNESS, FILTER_SATURATION, FILTER_EXPOSURE, FILTER_CONTRAST,
        FILTER_WHITE_BALANCE, FILTER_LEVELS, FILTER_GRAIN, FILTER_VIGNETTE, FILTER_SHARPNESS,
        FILTER_BLUR, FILTER_AUTO_ENHANCE, FILTER_LEVELS_AUTO };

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
    e->filter = FILTER_COPY;
    for (int i = 0; i < (int)(sizeof FILTERS / sizeof *FILTERS); i++) {
        if (strcmp(name, FILTERS[i]) == 0) e->filter = i + 1;
    }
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

static int nonzero(int v) {
    return v != 0 ? v : 1;
}

/* Mean of channel k over the square of radius r around (x, y), cut to the image. */
static int mean(const unsigned char *img, int w, int h, int x, int y, int k, int r) {
    int sum = 0, n = 0;
    for (int j = y - r; j <= y + r; j++) {
        for (int i = x - r; i <= x + r; i++) {
            if (i >= 0 && i < w && j >= 0 && j < h) {
                sum += img[((size_t)j * w + i) * 4 + k];
                n++;
            }
        }
    }
    return sum / n;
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
    const unsigned char *src = e->images[id];
    memcpy(dst, src, size);
    if (e->filter == FILTER_COPY || e->param_count < 1) return 0;
    unsigned char *px = dst;
    const jint *p = e->params;
    /* Darkest and brightest value of each channel, and of all three at index 3. */
    int lo[4] = { 255, 255, 255, 255 }, hi[4] = { 0, 0, 0, 0 };
    for (size_t i = 0; i < size; i += 4) {
        for (int k = 0; k < 3; k++) {
            int v = src[i + k];
            if (v < lo[k]) lo[k] = v;
            if (v > hi[k]) hi[k] = v;
            if (v < lo[3]) lo[3] = v;
            if (v > hi[3]) hi[3] = v;
        }
    }
    unsigned int seed = 1;
    int cx = w / 2, cy = h / 2;
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            size_t i = ((size_t)y * w + x) * 4;
            int grey = (src[i] + src[i + 1] + src[i + 2]) / 3;
            seed = seed * 1103515245u + 12345u;
            int noise = (int)((seed >> 16) % (unsigned)(abs(p[0]) + 1)) - abs(p[0]) / 2;
            int outer = ((x - cx) * (x - cx) + (y - cy) * (y - cy)) * 100 / (cx * cx + cy * cy + 1)
                    - (100 - p[1]);
            int vignette = outer > 0 ? outer * p[0] / nonzero(p[1]) : 0;
            int inside = x >= p[1] && x < p[3] && y >= p[2] && y < p[4];
            for (int k = 0; k < 3; k++) {
                int s = src[i + k], v;
                switch (e->filter) {
                case FILTER_BRIGHTNESS: v = s + p[0]; break;
                case FILTER_SATURATION: v = grey + (s - grey) * p[0] / 100; break;
                case FILTER_EXPOSURE: v = s * (100 + p[0]) / 100; break;
                case FILTER_CONTRAST: v = 128 + (s - 128) * (100 + p[0]) / 100; break;
                case FILTER_WHITE_BALANCE: v = s + (k == 0 ? p[0] : k == 1 ? -p[1] : -p[0]); break;
                case FILTER_LEVELS: v = s < p[1] ? (s - p[0]) * 128 / nonzero(p[1] - p[0])
                        : 128 + (s - p[1]) * 127 / nonzero(p[2] - p[1]); break;
                case FILTER_GRAIN: v = s + noise; break;
                case FILTER_VIGNETTE: v = s + (p[2 + k] - s) * vignette / 250; break;
                case FILTER_SHARPNESS: v = s + (s - mean(src, w, h, x, y, k, 1)) * p[0] / 32768; break;
                case FILTER_BLUR: v = inside ? mean(src, w, h, x, y, k, abs(p[0])) : s; break;
                default: {
                    int c = e->filter == FILTER_AUTO_ENHANCE ? 3 : k;
                    v = (s - lo[c]) * 255 / nonzero(hi[c] - lo[c]);
                }
                }
                px[i + k] = (unsigned char)(v < 0 ? 0 : v > 255 ? 255 : v);
            }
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
