/*
 * Stand-in for the album decoder library (libscalado_htcalbum2) behind
 * com.htc.opensense.album.util.ScaladoLib2: the step-wise decode and encode that decodeFile,
 * convert3DTo2D and convert3DTo2DBitmap use. A decode handle keeps its settings and source (a file
 * path or a file descriptor); decodeIterate decodes it in one step with the platform's
 * BitmapFactory, keeps the left or right view of a side-by-side (JPS) frame when asked, turns it by
 * the asked degree and scales it down into the preferred box when both sides are given: inside it
 * for scale types 0 and 1, covering it for 2; an MPO is read as its first picture (index 0 only);
 * decodeEnd hands the bitmap over and frees the handle. An encode handle writes its bitmap as a
 * JPEG of the asked quality, scaled to the output size when that is within the bitmap's.
 * Result codes as ScaladoLib2 names them: 0 ok, 1 decode finished, 2 encode finished, -1 failed,
 * -3 invalid handle, -4 invalid parameter.
 */
#include <jni.h>
#include <string.h>

#define MAX_HANDLES 64
#define FN(name) Java_com_htc_opensense_album_util_ScaladoLib2_##name

typedef struct {
    int used, degree, prefer_w, prefer_h, scale, jps_part, quality, out_w, out_h, encode_ok;
    jobject path, fd, bitmap, out_path; /* global references */
} Handle;

static Handle handles[MAX_HANDLES];

static Handle *get(jint h) {
    if (h < 1 || h > MAX_HANDLES || !handles[h - 1].used) return NULL;
    return &handles[h - 1];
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
        if (!handles[i].used) {
            memset(&handles[i], 0, sizeof(Handle));
            handles[i].used = 1;
            return i + 1;
        }
    }
    return 0;
}

JNIEXPORT jint JNICALL FN(setDegree)(JNIEnv *env, jobject self, jint h, jint degree) {
    Handle *d = get(h);
    if (!d) return -3;
    d->degree = degree;
    return 0;
}

/* The platform decoder applies no Exif thumbnail, so the flag is only checked for the handle. */
JNIEXPORT jint JNICALL FN(setLoadFromExifFirst)(JNIEnv *env, jobject self, jint h, jboolean exif) {
    return get(h) ? 0 : -3;
}

JNIEXPORT jint JNICALL FN(setPreferSize)(JNIEnv *env, jobject self, jint h, jint width, jint height) {
    Handle *d = get(h);
    if (!d) return -3;
    d->prefer_w = width;
    d->prefer_h = height;
    return 0;
}

JNIEXPORT jint JNICALL FN(setScaleType)(JNIEnv *env, jobject self, jint h, jint type) {
    Handle *d = get(h);
    if (!d) return -3;
    d->scale = type;
    return 0;
}

JNIEXPORT jint JNICALL FN(setJPSDecodePart)(JNIEnv *env, jobject self, jint h, jint part) {
    Handle *d = get(h);
    if (!d) return -3;
    d->jps_part = part;
    return 0;
}

/* An MPO's first picture is an ordinary JPEG, which the platform decoder reads: index 0 only. */
JNIEXPORT jint JNICALL FN(setMPOMonoIndex)(JNIEnv *env, jobject self, jint h, jint index) {
    Handle *d = get(h);
    if (!d) return -3;
    return index == 0 ? 0 : -4;
}

JNIEXPORT jint JNICALL Java_com_htc_opensense_album_util_ScaladoLib2_loadFromFilePath__ILjava_lang_String_2(
        JNIEnv *env, jobject self, jint h, jstring path) {
    Handle *d = get(h);
    if (!d) return -3;
    if (!path) return -1;
    drop(env, &d->path);
    d->path = (*env)->NewGlobalRef(env, path);
    return 0;
}

JNIEXPORT jint JNICALL FN(loadFromFileDescriptor)(JNIEnv *env, jobject self, jint h, jobject fd, jboolean autoClose) {
    Handle *d = get(h);
    if (!d) return -3;
    if (!fd) return -1;
    drop(env, &d->fd);
    d->fd = (*env)->NewGlobalRef(env, fd);
    return 0;
}

JNIEXPORT jint JNICALL FN(decodeIterate)(JNIEnv *env, jobject self, jint h, jlong timeOut) {
    Handle *d = get(h);
    if (!d) return -3;
    jclass factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    jobject bitmap = NULL;
    if (d->path) {
        bitmap = (*env)->CallStaticObjectMethod(env, factory, (*env)->GetStaticMethodID(env, factory, "decodeFile",
                "(Ljava/lang/String;)Landroid/graphics/Bitmap;"), d->path);
    } else if (d->fd) {
        bitmap = (*env)->CallStaticObjectMethod(env, factory, (*env)->GetStaticMethodID(env, factory,
                "decodeFileDescriptor", "(Ljava/io/FileDescriptor;)Landroid/graphics/Bitmap;"), d->fd);
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (!bitmap) return -1;
    jint w = size(env, bitmap, "getWidth"), hgt = size(env, bitmap, "getHeight"), x = 0;
    if (d->jps_part == 1 || d->jps_part == 2) { /* left or right view of a side-by-side frame */
        w /= 2;
        x = d->jps_part == 2 ? w : 0;
    }
    /* fit (1) or 3D (0): inside the preferred box; fill (2): cover it; never scaled up */
    float s = 1.0f;
    if (d->prefer_w > 0 && d->prefer_h > 0 && (w > d->prefer_w || hgt > d->prefer_h)) {
        float sx = (float)d->prefer_w / w, sy = (float)d->prefer_h / hgt;
        s = d->scale == 2 ? (sx > sy ? sx : sy) : (sx < sy ? sx : sy);
        if (s > 1.0f) s = 1.0f;
    }
    if (s != 1.0f || d->degree % 360 != 0 || d->jps_part == 1 || d->jps_part == 2) {
        jclass bitmapClass = (*env)->FindClass(env, "android/graphics/Bitmap");
        jclass matrixClass = (*env)->FindClass(env, "android/graphics/Matrix");
        jobject matrix = (*env)->NewObject(env, matrixClass, (*env)->GetMethodID(env, matrixClass, "<init>", "()V"));
        (*env)->CallBooleanMethod(env, matrix, (*env)->GetMethodID(env, matrixClass, "postScale", "(FF)Z"), s, s);
        (*env)->CallBooleanMethod(env, matrix, (*env)->GetMethodID(env, matrixClass, "postRotate", "(F)Z"), (jfloat)d->degree);
        bitmap = (*env)->CallStaticObjectMethod(env, bitmapClass, (*env)->GetStaticMethodID(env, bitmapClass, "createBitmap",
                "(Landroid/graphics/Bitmap;IIIILandroid/graphics/Matrix;Z)Landroid/graphics/Bitmap;"),
                bitmap, x, 0, w, hgt, matrix, JNI_TRUE);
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
    Handle *d = get(h);
    if (!d) return NULL;
    jobject bitmap = d->bitmap ? (*env)->NewLocalRef(env, d->bitmap) : NULL;
    drop(env, &d->bitmap);
    drop(env, &d->path);
    drop(env, &d->fd);
    d->used = 0;
    return bitmap;
}

JNIEXPORT jint JNICALL FN(encodeBegin)(JNIEnv *env, jobject self, jobject bitmap, jstring path, jint quality,
        jint outputWidth, jint outputHeight) {
    if (!bitmap || !path) return 0;
    jint h = FN(decodeBegin)(env, self);
    Handle *d = get(h);
    if (!d) return 0;
    d->bitmap = (*env)->NewGlobalRef(env, bitmap);
    d->out_path = (*env)->NewGlobalRef(env, path);
    d->quality = quality;
    d->out_w = outputWidth;
    d->out_h = outputHeight;
    return h;
}

JNIEXPORT jint JNICALL FN(encodeIterate)(JNIEnv *env, jobject self, jint h, jlong timeOut) {
    Handle *d = get(h);
    if (!d || !d->out_path) return -3;
    if (d->quality < 0 || d->quality > 100) return -4;
    jobject bitmap = d->bitmap;
    jclass bitmapClass = (*env)->FindClass(env, "android/graphics/Bitmap");
    jint w = size(env, bitmap, "getWidth"), hgt = size(env, bitmap, "getHeight");
    jint ow = d->out_w > 0 && d->out_w <= w ? d->out_w : w, oh = d->out_h > 0 && d->out_h <= hgt ? d->out_h : hgt;
    if (ow != w || oh != hgt) {
        bitmap = (*env)->CallStaticObjectMethod(env, bitmapClass, (*env)->GetStaticMethodID(env, bitmapClass,
                "createScaledBitmap", "(Landroid/graphics/Bitmap;IIZ)Landroid/graphics/Bitmap;"), bitmap, ow, oh, JNI_TRUE);
    }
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
    Handle *d = get(h);
    if (!d) return -3;
    int ok = d->encode_ok;
    drop(env, &d->bitmap);
    drop(env, &d->out_path);
    d->used = 0;
    return ok ? 0 : -1;
}
