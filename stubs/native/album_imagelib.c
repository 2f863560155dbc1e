/*
 * Stand-in for the album image library (libalbum_imagelib) behind
 * com.htc.opensense.album.util.ImageLib: the step-wise decode that the feed images use. A decode
 * handle keeps its settings and source (a file path or an InputStream); decodeIterate decodes it
 * in one step with the platform's BitmapFactory, in the asked colour depth (16: RGB_565, else
 * ARGB_8888), turned by the asked degree and, with scale type 1 (fit), scaled down so that its
 * larger side is at most the preferred width; decodeEnd hands the bitmap over and frees the
 * handle. Result codes as ImageLib names them: 0 ok, 1 decode finished, -1 failed, -3 invalid
 * handle.
 */
#include <jni.h>
#include <string.h>

#define MAX_HANDLES 64
#define FN(name) Java_com_htc_opensense_album_util_ImageLib_##name

typedef struct {
    int used, degree, depth, prefer, scale;
    jobject path, stream, bitmap; /* global references */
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

JNIEXPORT jint JNICALL FN(setDegree)(JNIEnv *env, jobject self, jint h, jint degree) {
    Decode *d = get(h);
    if (!d) return -3;
    d->degree = degree;
    return 0;
}

JNIEXPORT jint JNICALL FN(setBitmapColorDepth)(JNIEnv *env, jobject self, jint h, jint depth) {
    Decode *d = get(h);
    if (!d) return -3;
    d->depth = depth;
    return 0;
}

JNIEXPORT jint JNICALL FN(setPreferSize)(JNIEnv *env, jobject self, jint h, jint width, jint height) {
    Decode *d = get(h);
    if (!d) return -3;
    d->prefer = width;
    return 0;
}

JNIEXPORT jint JNICALL FN(setScaleType)(JNIEnv *env, jobject self, jint h, jint type) {
    Decode *d = get(h);
    if (!d) return -3;
    d->scale = type;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_htc_opensense_album_util_ImageLib_loadFromFilePath__ILjava_lang_String_2(
        JNIEnv *env, jobject self, jint h, jstring path) {
    Decode *d = get(h);
    if (!d) return -3;
    if (!path) return -1;
    drop(env, &d->path);
    d->path = (*env)->NewGlobalRef(env, path);
    return 0;
}

JNIEXPORT jint JNICALL FN(loadFromInputStream)(JNIEnv *env, jobject self, jint h, jobject stream, jboolean check) {
    Decode *d = get(h);
    if (!d) return -3;
    if (!stream) return -1;
    drop(env, &d->stream);
    d->stream = (*env)->NewGlobalRef(env, stream);
    return 0;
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
    jint w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
    jint hgt = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
    jint big = w > hgt ? w : hgt;
    float s = (d->scale == 1 && d->prefer > 0 && big > d->prefer) ? (float)d->prefer / big : 1.0f;
    if (s != 1.0f || d->degree % 360 != 0) {
        jclass matrixClass = (*env)->FindClass(env, "android/graphics/Matrix");
        jobject matrix = (*env)->NewObject(env, matrixClass, (*env)->GetMethodID(env, matrixClass, "<init>", "()V"));
        (*env)->CallBooleanMethod(env, matrix, (*env)->GetMethodID(env, matrixClass, "postScale", "(FF)Z"), s, s);
        (*env)->CallBooleanMethod(env, matrix, (*env)->GetMethodID(env, matrixClass, "postRotate", "(F)Z"), (jfloat)d->degree);
        jmethodID create = (*env)->GetStaticMethodID(env, bitmapClass, "createBitmap",
                "(Landroid/graphics/Bitmap;IIIILandroid/graphics/Matrix;Z)Landroid/graphics/Bitmap;");
        bitmap = (*env)->CallStaticObjectMethod(env, bitmapClass, create, bitmap, 0, 0, w, hgt, matrix, JNI_TRUE);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            return -1;
        }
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
    d->used = 0;
    return bitmap;
}
