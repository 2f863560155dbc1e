/*
 * The step-wise decode and encode shared by the album library stand-ins, album_imagelib.c
 * (ImageLib) and scalado_htcalbum2.c (ScaladoLib2). Each defines FN(name) as its class's JNI name
 * and PREFER_HEIGHT(d), the height of the preferred box, before including this file, then adds its
 * own encodeBegin and encodeIterate on encode_begin and write_jpeg.
 * A decode handle keeps its settings and source (a file path, a file descriptor or an
 * InputStream); decodeIterate decodes it in one step with the platform's BitmapFactory, in the
 * asked colour depth (16: RGB_565, else ARGB_8888), keeps the left or right view of a side-by-side
 * (JPS) frame when asked, turns it by the asked degree and scales it down to the preferred box, by
 * its turned size: inside it for scale types 0 and 1, covering it and cut to it, centred, for 2; an
 * MPO is read as its first picture (index 0 only); decodeEnd hands the bitmap over and frees the
 * handle. An encode handle writes its bitmap as a JPEG of the asked quality. Result codes: 0 ok,
 * 1 decode finished, 2 encode finished, -1 failed, -3 invalid handle, -4 invalid parameter.
 */
#include <jni.h>
#include <string.h>

#define MAX_HANDLES 64

typedef struct {
    int used, degree, depth, prefer, prefer_h, scale, jps_part, encode_ok;
    jobject path, stream, fd, bitmap, out_path; /* global references */
    int quality, out_w, out_h;
} Decode;

static Decode decodes[MAX_HANDLES];

static Decode *get(jint h) {
    if (h < 1 || h > MAX_HANDLES || !decodes[h - 1].used) return NULL;
    return &decodes[h - 1];
}

static void drop(JNIEnv *env, jobject *ref) {
    if (*ref) (*env)->DeleteGlobalRef(env, *ref);
    *ref = NULL;
}

static jint size(JNIEnv *env, jobject bitmap, const char *getter) {
    jclass bitmapClass = (*env)->FindClass(env, "android/graphics/Bitmap");
    return (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, getter, "()I"));
}

JNIEXPORT void JNICALL FN(nativeBegin)(JNIEnv *env, jobject self) { }

JNIEXPORT void JNICALL FN(nativeRelease)(JNIEnv *env, jobject self) { }

JNIEXPORT jint JNICALL FN(decodeBegin)(JNIEnv *env, jobject self) {
    for (int i = 0; i < MAX_HANDLES; i++) {
        if (!decodes[i].used) {
            memset(&decodes[i], 0, sizeof(Decode));
            decodes[i].used = 1;
            decodes[i].depth = 32;
            return i + 1;
        }
    }
    return 0;
}

/* Keeps a decode handle's source in its slot: -1 when there is none. */
static jint keep(JNIEnv *env, jobject *slot, jobject source) {
    if (!source) return -1;
    drop(env, slot);
    *slot = (*env)->NewGlobalRef(env, source);
    return 0;
}

/* A setter that keeps one int setting of a decode handle. */
#define SETTING(name, field) \
    JNIEXPORT jint JNICALL FN(name)(JNIEnv *env, jobject self, jint h, jint value) { \
        Decode *d = get(h); \
        if (!d) return -3; \
        d->field = value; \
        return 0; }

SETTING(setDegree, degree)
SETTING(setBitmapColorDepth, depth)
SETTING(setScaleType, scale)
SETTING(setJPSDecodePart, jps_part)

JNIEXPORT jint JNICALL FN(setPreferSize)(JNIEnv *env, jobject self, jint h, jint width, jint height) {
    Decode *d = get(h);
    if (!d) return -3;
    d->prefer = width;
    d->prefer_h = height;
    return 0;
}

JNIEXPORT jint JNICALL FN(loadFromFilePath__ILjava_lang_String_2)(JNIEnv *env, jobject self, jint h, jstring path) {
    Decode *d = get(h);
    if (!d) return -3;
    return keep(env, &d->path, path);
}

/* An MPO's first picture is an ordinary JPEG, which the platform decoder reads: index 0 only. */
JNIEXPORT jint JNICALL FN(setMPOMonoIndex)(JNIEnv *env, jobject self, jint h, jint index) {
    Decode *d = get(h);
    if (!d) return -3;
    return index == 0 ? 0 : -4;
}

/* The platform decoder applies no Exif thumbnail, so the flag is only checked for the handle. */
JNIEXPORT jint JNICALL FN(setLoadFromExifFirst)(JNIEnv *env, jobject self, jint h, jboolean exif) {
    return get(h) ? 0 : -3;
}

JNIEXPORT jint JNICALL FN(loadFromFileDescriptor)(JNIEnv *env, jobject self, jint h, jobject fd, jboolean check) {
    Decode *d = get(h);
    if (!d) return -3;
    return keep(env, &d->fd, fd);
}

JNIEXPORT jint JNICALL FN(loadFromInputStream)(JNIEnv *env, jobject self, jint h, jobject stream, jboolean check) {
    Decode *d = get(h);
    if (!d) return -3;
    return keep(env, &d->stream, stream);
}

static jobject decode(JNIEnv *env, Decode *d) {
    jclass factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    jclass optionsClass = (*env)->FindClass(env, "android/graphics/BitmapFactory$Options");
    jclass configClass = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject options = (*env)->NewObject(env, optionsClass, (*env)->GetMethodID(env, optionsClass, "<init>", "()V"));
    jfieldID configField = (*env)->GetStaticFieldID(env, configClass, d->depth == 16 ? "RGB_565" : "ARGB_8888",
            "Landroid/graphics/Bitmap$Config;");
    (*env)->SetObjectField(env, options, (*env)->GetFieldID(env, optionsClass, "inPreferredConfig",
            "Landroid/graphics/Bitmap$Config;"), (*env)->GetStaticObjectField(env, configClass, configField));
    if (d->path) {
        jmethodID m = (*env)->GetStaticMethodID(env, factory, "decodeFile",
                "(Ljava/lang/String;Landroid/graphics/BitmapFactory$Options;)Landroid/graphics/Bitmap;");
        return (*env)->CallStaticObjectMethod(env, factory, m, d->path, options);
    }
    if (d->fd) {
        jmethodID m = (*env)->GetStaticMethodID(env, factory, "decodeFileDescriptor",
                "(Ljava/io/FileDescriptor;Landroid/graphics/Rect;Landroid/graphics/BitmapFactory$Options;)Landroid/graphics/Bitmap;");
        return (*env)->CallStaticObjectMethod(env, factory, m, d->fd, NULL, options);
    }
    if (d->stream) {
        jmethodID m = (*env)->GetStaticMethodID(env, factory, "decodeStream",
                "(Ljava/io/InputStream;Landroid/graphics/Rect;Landroid/graphics/BitmapFactory$Options;)Landroid/graphics/Bitmap;");
        return (*env)->CallStaticObjectMethod(env, factory, m, d->stream, NULL, options);
    }
    return NULL;
}

JNIEXPORT jint JNICALL FN(decodeIterate)(JNIEnv *env, jobject self, jint h, jlong slice) {
    Decode *d = get(h);
    if (!d) return -3;
    jobject bitmap = decode(env, d);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (!bitmap) return -1;
    jclass bitmapClass = (*env)->FindClass(env, "android/graphics/Bitmap");
    jint w = size(env, bitmap, "getWidth"), hgt = size(env, bitmap, "getHeight"), x = 0;
    if (d->jps_part == 1 || d->jps_part == 2) { /* left or right view of a side-by-side frame */
        w /= 2;
        x = d->jps_part == 2 ? w : 0;
    }
    /* the turned picture: fit (1) or 3D (0): inside the preferred box; fill (2): cover it; never scaled up */
    jint bw = d->prefer, bh = PREFER_HEIGHT(d), tw = d->degree % 180 ? hgt : w, th = d->degree % 180 ? w : hgt;
    float s = 1.0f;
    if (bw > 0 && bh > 0 && (tw > bw || th > bh)) {
        float sx = (float)bw / tw, sy = (float)bh / th;
        s = d->scale == 2 ? (sx > sy ? sx : sy) : (sx < sy ? sx : sy);
        if (s > 1.0f) s = 1.0f;
    }
    if (s != 1.0f || d->degree % 360 != 0 || x != 0 || d->jps_part == 1) {
        jclass matrixClass = (*env)->FindClass(env, "android/graphics/Matrix");
        jobject matrix = (*env)->NewObject(env, matrixClass, (*env)->GetMethodID(env, matrixClass, "<init>", "()V"));
        (*env)->CallBooleanMethod(env, matrix, (*env)->GetMethodID(env, matrixClass, "postScale", "(FF)Z"), s, s);
        (*env)->CallBooleanMethod(env, matrix, (*env)->GetMethodID(env, matrixClass, "postRotate", "(F)Z"), (jfloat)d->degree);
        jmethodID create = (*env)->GetStaticMethodID(env, bitmapClass, "createBitmap",
                "(Landroid/graphics/Bitmap;IIIILandroid/graphics/Matrix;Z)Landroid/graphics/Bitmap;");
        bitmap = (*env)->CallStaticObjectMethod(env, bitmapClass, create, bitmap, x, 0, w, hgt, matrix, JNI_TRUE);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            return -1;
        }
    }
    if (d->scale == 2 && bw > 0 && bh > 0) { /* fill: cut to the box, centred */
        jint rw = size(env, bitmap, "getWidth"), rh = size(env, bitmap, "getHeight"), cw = rw < bw ? rw : bw, ch = rh < bh ? rh : bh;
        jmethodID cut = (*env)->GetStaticMethodID(env, bitmapClass, "createBitmap", "(Landroid/graphics/Bitmap;IIII)Landroid/graphics/Bitmap;");
        bitmap = (*env)->CallStaticObjectMethod(env, bitmapClass, cut, bitmap, (rw - cw) / 2, (rh - ch) / 2, cw, ch);
    }
    drop(env, &d->bitmap);
    d->bitmap = (*env)->NewGlobalRef(env, bitmap);
    return 1;
}

JNIEXPORT jobject JNICALL FN(decodeEnd)(JNIEnv *env, jobject self, jint h) {
    Decode *d = get(h);
    if (!d) return NULL;
    jobject bitmap = d->bitmap ? (*env)->NewLocalRef(env, d->bitmap) : NULL;
    drop(env, &d->bitmap);
    drop(env, &d->path);
    drop(env, &d->stream);
    drop(env, &d->fd);
    d->used = 0;
    return bitmap;
}

/* An encode handle keeping the bitmap, the output path and the JPEG quality; 0 when none is had. */
static jint encode_begin(JNIEnv *env, jobject self, jobject bitmap, jstring path, jint quality) {
    if (!bitmap || !path) return 0;
    jint h = FN(decodeBegin)(env, self);
    Decode *d = get(h);
    if (!d) return 0;
    d->bitmap = (*env)->NewGlobalRef(env, bitmap);
    d->out_path = (*env)->NewGlobalRef(env, path);
    d->quality = quality;
    return h;
}

/* Writes the bitmap (the handle's, as its encodeIterate prepared it) to the output path as a JPEG. */
static jint write_jpeg(JNIEnv *env, Decode *d, jobject bitmap) {
    jclass bitmapClass = (*env)->FindClass(env, "android/graphics/Bitmap");
    jclass outClass = (*env)->FindClass(env, "java/io/FileOutputStream");
    jobject out = (*env)->NewObject(env, outClass, (*env)->GetMethodID(env, outClass, "<init>", "(Ljava/lang/String;)V"), d->out_path);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return -1;
    }
    jclass formatClass = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    jobject jpeg = (*env)->GetStaticObjectField(env, formatClass, (*env)->GetStaticFieldID(env, formatClass, "JPEG",
            "Landroid/graphics/Bitmap$CompressFormat;"));
    jboolean ok = (*env)->CallBooleanMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "compress",
            "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z"), jpeg, d->quality, out);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        ok = JNI_FALSE;
    }
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, outClass, "close", "()V"));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        ok = JNI_FALSE;
    }
    d->encode_ok = ok;
    return ok ? 2 : -1;
}

JNIEXPORT jint JNICALL FN(encodeEnd)(JNIEnv *env, jobject self, jint h) {
    Decode *d = get(h);
    if (!d) return -3;
    int ok = d->encode_ok;
    drop(env, &d->bitmap);
    drop(env, &d->out_path);
    d->used = 0;
    return ok ? 0 : -1;
}
