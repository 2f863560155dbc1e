/*
 * Collects image-editing steps and then runs them in one pass over RGBA pixel data. The caller
 * first sets an input: either a bitmap of at least 64x64, which is copied into a native buffer, or
 * a raw buffer with its size. The caller also sets an output: a bitmap backed by a fresh buffer,
 * or a raw buffer. Each setter then stores clamped parameters for one step kind in an
 * insertion-ordered map. render walks that map and, through renderPart, hands each step to an
 * adjuster, frame-overlay or transform worker that reads the input buffer and writes the output
 * buffer; it then copies that buffer into an output bitmap, stops at the first error and clears
 * the map. createFrame stands apart and blends a mask into a bitmap through a native call.
 */
package com.jalravik.lib.image_filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.jalravik.lib.utils.NativeMemoryAllocator;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * モルフォフィルタローダのクラス
 */
public class MorphoImageFilter {

    /**
     * Insertion-ordered, so render runs steps in the order each kind was first added since the
     * last reset. Adding a kind again replaces its parameters but keeps its place, so there is at
     * most one entry per kind.
     */
    private Map<EnumKindProc, Parameters> mProcList; // 処理リスト

    /**
     * Read by every step. A bitmap input is copied into a buffer allocated for it, while a buffer
     * input is the caller's own object.
     */
    private ByteBuffer mInputByteBuffer; // 入力イメージRGBAバッファ
    /**
     * Width and height are read by the ratio crop, rect crop and straighten setters at the moment
     * they are called, not at render time, so the input must be set before those setters.
     */
    private int mInputImageWidth; // 入力イメージの幅の初期セット値
    private int mInputImageHeight; // 入力イメージの高さの初期セット値
    private int mInputContentType; // 入力コンテンツタイプのセット値
    private Bitmap mInputBitmap; // 入力ビットマップ

    /**
     * Written by every step. When the output is a bitmap, renderPart copies this buffer into
     * mOutputBitmap after each successful step.
     */
    private ByteBuffer mOutputByteBuffer; // 出力イメージRGBAバッファ
    /**
     * Start as the output bitmap or buffer size. Rotate and crop steps overwrite them with the
     * size the transform returns, and the new values persist across later renders.
     */
    private int mOutputImageWidth; // 出力イメージの幅の初期セット値
    private int mOutputImageHeight; // 出力イメージの高さの初期セット値
    /**
     * Only CONTENT_TYPE_BITMAP changes render behaviour, by turning on the copy into
     * mOutputBitmap.
     */
    private int mOutputContentType; // 出力コンテンツタイプのセット値
    private Bitmap mOutputBitmap; // 出力ビットマップ

    private static final int CONTENT_TYPE_UNKNOWN = -1; // 未定義
    private static final int CONTENT_TYPE_BITMAP = 0; // ビットマップ
    private static final int CONTENT_TYPE_BYTEBUFFER = 1; // バッファ

    // バージョン表記
    private static final String MORPHO_IMAGE_EDITOR_JAR_VERSION = "Morpho Image Editor JAR Ver.1.1.1 for HTC 2014/01/11";

    private static final String IMAGE_FILTER_IMAGE_FORMAT = "RGBA8888"; // 画像フォーマット
    private static final String LOG_TAG = "MorphoImageFilter"; // デバッグログに付与するタグ

    /**
     * Each worker field holds the object created for the step currently running in renderPart.
     */
    private ImageAdjuster mImageAdjuster; // ImageAdjusterオブジェクト
    private FrameOverlaying mFrameOverlay; // FrameOverlayingオブジェクト
    private Transform mTransform; // Transformオブジェクト

    /**
     * パラメータ格納 内部クラス
     */
    private class Parameters {
        /**
         * A step reads only the arrays its kind needs: FRAME reads the bitmap, STRAIGHTEN reads
         * the int and float arrays, and every other kind reads the int array.
         */
        int[] mIntParam = null;
        float[] mFloatParam = null;
        Bitmap mBmpParam = null;
    }

    /**
     * 処理種類を定義する列挙体
     */
    public enum EnumKindProc {
        /**
         * Kinds up to LEVELS_AUTO go to the pixel adjuster, FRAME goes to the overlay, and the
         * rest go to the geometric transform.
         */
        AUTO_ENHANCE,
        SATURATION,
        EXPOSURE,
        LEVELS,
        WHITE_BALANCE,
        BRIGHTNESS,
        CONTRAST,
        GRAIN,
        SHARPNESS,
        VIGNETTE,
        BLUR,
        LEVELS_AUTO,
        FRAME,
        ROTATE,
        STRAIGHTEN,
        FLIP,
        MANUAL_CROP,
        SPEC_RATIO_CROP
    }

    /**
     * コンストラクタ
     * @param _context [in] アプリケーションコンテキスト
     */
    public MorphoImageFilter(Context _context) {
        super();
        mContext = _context;
        mInputByteBuffer = null;
        mInputBitmap = null;
        mInputImageWidth = 0;
        mInputImageHeight = 0;
        mInputContentType = CONTENT_TYPE_UNKNOWN;
        mOutputBitmap = null;
        mOutputByteBuffer = null;
        mOutputImageWidth = 0;
        mOutputImageHeight = 0;
        mOutputContentType = CONTENT_TYPE_UNKNOWN;
        // A fresh instance has no input, no output and no steps, so render on it returns the
        // nothing-registered code.
        mProcList = new LinkedHashMap<EnumKindProc, Parameters>();
        mImageAdjuster = null;
        mFrameOverlay = null;
        mTransform = null;
        // Logs the version string once per instance.
        Log.d(LOG_TAG, "getVersion() : " + MORPHO_IMAGE_EDITOR_JAR_VERSION);
    }

    /**
     * 与えられた値を基準値内にチョップする
     * @param _value [in] チョップしたい値
     * @param _threshLow [in] 制限の下限値
     * @param _threshHigh [in] 制限の上限値
     */
    private int chop(int _value, int _threshLow, int _threshHigh) {
        // Clamps to low..high, testing the low bound first: chop(-5, 0, 255) gives 0, chop(300, 0,
        // 255) gives 255, and chop(100, 0, 255) gives 100.
        if (_threshLow > _value) {
            return _threshLow;
        }
        if (_threshHigh < _value) {
            return _threshHigh;
        }
        return _value;
    }

    /**
     * 傾き補正時の拡大率を算出する
     * @param _angle 傾き補正の角度
     */
    private float getStraightenExpandRatio(float _angle) {
        // Converts degrees to radians. Only the magnitude is used below, so +10 and -10 give the
        // same ratio.
        float rad = (float)(Math.PI * _angle / 180.0);

        float aspectRatio = 0;
        // The aspect ratio is the long side over the short side, so it is at least 1 in either
        // orientation.
        if (mInputImageWidth > mInputImageHeight) {
            aspectRatio = (float)mInputImageWidth / (float)mInputImageHeight;
        } else {
            aspectRatio = (float)mInputImageHeight / (float)mInputImageWidth;
        }

        // The ratio is cos(thetaSub - |angle|) / cos(thetaSub). For a 100x100 image thetaSub is 45
        // degrees, so 10 degrees gives cos 35 / cos 45, about 0.819 / 0.707 = 1.158, and 0 degrees
        // gives exactly 1.
        double thetaSub = Math.atan(aspectRatio);
        float function = (float)(Math.cos(thetaSub - Math.abs(rad)) / Math.cos(thetaSub));
        return function;
    }

    /**
     * 各処理種類に従い処理を実行する
     * @param _kind 処理種類
     * @param _param パラメータ
     */
    private int renderPart(EnumKindProc _kind, Parameters _param) {
        // ROTATE and the crops report failure only through a non-positive size, so errCode stays 0
        // for them.
        int errCode = 0;
        switch (_kind) {
        case AUTO_ENHANCE:
        case SATURATION:
        case EXPOSURE:
        case LEVELS:
        case WHITE_BALANCE:
        case BRIGHTNESS:
        case CONTRAST:
        case GRAIN:
        case SHARPNESS:
        case VIGNETTE:
        case BLUR:
        case LEVELS_AUTO:
            // All adjustment kinds share one worker. It receives the kind and the int parameters
            // and writes the output buffer from the input buffer at the input size.
            mImageAdjuster = new ImageAdjuster(_kind, _param.mIntParam,
                mInputByteBuffer, mInputImageWidth, mInputImageHeight,
                mOutputByteBuffer);
            errCode = mImageAdjuster.run();
            mImageAdjuster = null;
            break;
        case FRAME:
            // The frame overlay uses only the bitmap parameter.
            mFrameOverlay = new FrameOverlaying(_kind, _param.mBmpParam,
                mInputByteBuffer, mInputImageWidth, mInputImageHeight,
                mOutputByteBuffer);
            errCode = mFrameOverlay.run();
            mFrameOverlay = null;
            break;
        case ROTATE: // 画像回転
            mTransform = new Transform();

            // The int angle goes to the transform, and the returned size becomes the output size
            // that the bitmap copy below checks. For example, a 640x480 output bitmap fails that
            // check if the transform reports 480x640.
            MorphoImageSize outsize = mTransform.rotate(mInputByteBuffer, mInputImageWidth,
                mInputImageHeight, _param.mIntParam[0], mOutputByteBuffer);

            // A zero or negative size returns the generic error at once, skipping the output-size
            // update and the bitmap copy.
            if (outsize.mWidth <= 0 || outsize.mHeight <= 0) {
                return -2147483647; // 汎用エラー
            }
            mOutputImageWidth = outsize.mWidth;
            mOutputImageHeight = outsize.mHeight;
            mTransform = null;
            break;
        case STRAIGHTEN: // 傾き補正
            mTransform = new Transform();
            // Straighten receives the truncated angle and the zoom ratio that was worked out when
            // the step was registered.
            errCode = mTransform.straighten(mInputByteBuffer, mInputImageWidth,
                mInputImageHeight, _param.mIntParam[0], _param.mFloatParam[0],
                mOutputByteBuffer);
            mTransform = null;
            break;
        case FLIP:
            mTransform = new Transform();
            // Flip receives the horizontal value and then the vertical value, each 0 or 180.
            errCode = mTransform.flip(mInputByteBuffer, mInputImageWidth,
                mInputImageHeight, _param.mIntParam[0], _param.mIntParam[1],
                mOutputByteBuffer);
            mTransform = null;
            break;
        case MANUAL_CROP:
        case SPEC_RATIO_CROP: // 画像切り出し
            mTransform = new Transform();

            // The step holds left, top, right and bottom; the transform takes a size.
            MorphoImageSize outsizeCrop = mTransform.crop(mInputByteBuffer, mInputImageWidth,
                mInputImageHeight, _param.mIntParam[0], _param.mIntParam[1],
                _param.mIntParam[2] - _param.mIntParam[0],
                _param.mIntParam[3] - _param.mIntParam[1], mOutputByteBuffer);

            // Same size check as rotate. A valid result replaces the output size.
            if (outsizeCrop.mWidth <= 0 || outsizeCrop.mHeight <= 0) {
                return -2147483647; // 汎用エラー
            }
            mOutputImageWidth = outsizeCrop.mWidth;
            mOutputImageHeight = outsizeCrop.mHeight;
            mTransform = null;
            break;
        }

        // Stops here on a worker error, and also when the output is a raw buffer, which needs no
        // copy.
        if (errCode != 0 || mOutputContentType != CONTENT_TYPE_BITMAP) {
            return errCode;
        }

        // 出力がビットマップの場合、サイズが一致すればbyte bufferの画素をビットマップへ写す
        if (mOutputBitmap.getWidth() == mOutputImageWidth
            && mOutputBitmap.getHeight() == mOutputImageHeight) {
            // Rewinds so the bitmap copy reads from the first byte, whatever position the worker
            // left.
            mOutputByteBuffer.rewind();
            mOutputBitmap.copyPixelsFromBuffer(mOutputByteBuffer);
        } else {
            // Reached when a rotate or crop, in this render or an earlier one, left an output size
            // unlike the bitmap's. The step's pixels then stay only in the buffer.
            return -2147483647; // 汎用エラー
        }

        return 0;
    }

    /**
     * フレーム合成
     * @param btm_frame_src [in/out] 背景（前景の合成対象）
     * @param btm_frame_mask [in] 前背景マスク
     * <br>
     * [注意事項]<br>
     * (1) 背景(btmFrameSrc)の解像度は、前背景マスク(btmFrameMask)の解像度と同じでなければならない<br>
     * (2) Bitmap.Config形式はARGB_8888でなければならない
     */
    public void createFrame(Bitmap btm_frame_src, Bitmap btm_frame_mask) {
        // Each failed check logs and returns without touching either bitmap. The source must be
        // mutable because its pixels are written back at the end.
        if (!btm_frame_src.isMutable()) {
            Log.e(LOG_TAG,
                "createFrame(): \"frame\" must be mutable");
            return;
        }
        if ((btm_frame_src.getWidth() != btm_frame_mask.getWidth())
            || (btm_frame_src.getHeight() != btm_frame_mask.getHeight())) {
            Log.e(LOG_TAG,
                    "createFrame(): \"frame\" and \"frameMask\" must have equivalent size");
            return;
        }
        if (btm_frame_src.getConfig() != Bitmap.Config.ARGB_8888
            || btm_frame_mask.getConfig() != Bitmap.Config.ARGB_8888) {
            Log.e(LOG_TAG,
                "createFrame(): both \"frame\" and \"frameMask\" must be ARGB_8888");
            return;
        }

        int[] srcPixels;
        int[] maskPixels;
        try {
            // Allocates one int per pixel for each bitmap, so a 1000x1000 pair needs two arrays of
            // one million ints. Running out of memory logs and returns with the source unchanged.
            srcPixels = new int[btm_frame_src.getWidth()
                * btm_frame_src.getHeight()];
            maskPixels = new int[btm_frame_mask.getWidth()
                * btm_frame_mask.getHeight()];
        } catch (OutOfMemoryError e) {
            Log.e(LOG_TAG, e.toString());
            e.printStackTrace();
            return;
        }

        // getPixels fills the arrays row by row with packed ARGB ints, using a stride equal to the
        // width.
        btm_frame_src.getPixels(srcPixels, 0, btm_frame_src.getWidth(), 0, 0,
            btm_frame_src.getWidth(), btm_frame_src.getHeight());
        btm_frame_mask.getPixels(maskPixels, 0, btm_frame_mask.getWidth(), 0, 0,
            btm_frame_mask.getWidth(), btm_frame_mask.getHeight());

        FrameOverlayingJNI frameJNI = new FrameOverlayingJNI();
        // The native call works only on the arrays. The source array is what gets written back
        // below, so its contents after this call become the bitmap's pixels.
        frameJNI.createFrame(srcPixels, maskPixels);
        // Requests a garbage collection after the native call; the JVM may ignore the request.
        Runtime.getRuntime().gc();

        btm_frame_src.setPixels(srcPixels, 0, btm_frame_src.getWidth(), 0, 0,
            btm_frame_src.getWidth(), btm_frame_src.getHeight());
    }

    /**
     * 固定比率での切り出し処理の登録
     * @param _ratio 切り出し比率(0-100%)
     */
    public void crop(int _ratio) {
        // Stores a centred rectangle covering _ratio percent of each side, as left, top, right and
        // bottom, computed from the input size at call time.
        int[] param = new int[4];

        // Zero or a negative ratio means the whole image.
        if (_ratio <= 0) {
            _ratio = 100;
        }
        // The shift binds after the arithmetic, so the margin is (size * (100 - ratio) / 100) / 2.
        // Width 1000, height 800 and ratio 80 give left 100, top 80, right 100 + 800 = 900 and
        // bottom 80 + 640 = 720.
        param[0] = mInputImageWidth * (100 - _ratio) / 100 >> 1;
        param[1] = mInputImageHeight * (100 - _ratio) / 100 >> 1;
        param[2] = param[0] + mInputImageWidth * _ratio / 100;
        param[3] = param[1] + mInputImageHeight * _ratio / 100;

        Parameters prm = new Parameters();
        prm.mIntParam = param;
        // Uses a different key from MANUAL_CROP, so both crops can be queued at once.
        mProcList.put(EnumKindProc.SPEC_RATIO_CROP, prm);
    }

    /**
     * 矩形指定での切り出し処理 矩形指定
     * @param _rect 切り出し領域の矩形
     */
    public void crop(Rect _rect) {
        int[] param = new int[4];

        param[0] = chop(_rect.x, 0, mInputImageWidth);
        param[1] = chop(_rect.y, 0, mInputImageHeight);
        // The lower bounds of left + 1 and top + 1 keep right and bottom past left and top when
        // those are inside the image. On 640x480, x -10, y 20, width 100 and height 500 give 0,
        // 20, 90 and 480.
        param[2] = chop(_rect.x + _rect.width, param[0] + 1, mInputImageWidth);
        param[3] = chop(_rect.y + _rect.height, param[1] + 1, mInputImageHeight);

        Parameters prm = new Parameters();
        prm.mIntParam = param;
        mProcList.put(EnumKindProc.MANUAL_CROP, prm);
    }

    /**
     * フリップ処理の設定
     * @param _h 水平方向フリップ
     * @param _v 垂直方向フリップ
     */
    public void flip(boolean _h, boolean _v) {
        // Each flag becomes an angle of 180 or 0, stored as ints in horizontal, vertical order.
        float h, v;
        if (_h) h = 180;
        else h = 0;

        if (_v) v = 180;
        else v = 0;

        Parameters prm = new Parameters();
        prm.mIntParam = new int[2];
        prm.mIntParam[0] = (int) h;
        prm.mIntParam[1] = (int) v;
        mProcList.put(EnumKindProc.FLIP, prm);
    }

    /**
     * 登録された各処理を実行する
     * @return 成功時は0、それ以外はエラーコード
     */
    public int render() {
        int ret = 0;
        int len = 0;

        len = mProcList.size();
        // An empty list returns this code without running anything or touching the buffers.
        if (len == 0) {
            return -1073741824; // 処理が登録されていない
        }

        Set<EnumKindProc> keyset = mProcList.keySet();
        // Iteration follows the LinkedHashMap insertion order.
        for (EnumKindProc key : keyset) {
            // Logging only: records the count of int parameters and the frame bitmap's size.
            if (mProcList.get(key).mIntParam != null) {
                Log.d(LOG_TAG, "render:" + key + "(param:"
                    + mProcList.get(key).mIntParam.length + ")");
            }
            if (mProcList.get(key).mBmpParam != null) {
                Log.d(LOG_TAG, "render:" + key + "(param: bitmap"
                    + mProcList.get(key).mBmpParam.getWidth() + "x"
                    + mProcList.get(key).mBmpParam.getHeight());
            }
            // Each step reads the same input buffer and writes the same output buffer; the input
            // fields are not replaced between steps.
            ret = renderPart(key, mProcList.get(key));
            Parameters input = mProcList.get(key);
            // The first failing step ends the run. Output already copied by earlier steps stays in
            // the buffer and the bitmap.
            if (ret != 0) {
                // The list is cleared on both paths, so every render consumes it and steps must be
                // registered again before the next call. Input and output settings are kept.
                resetParameter();
                return ret;
            }
        }
        resetParameter();
        return ret;
    }

    /**
     * 登録された処理をリセットする
     */
    public void resetParameter() {
        // Clears only the step list; buffers, bitmaps and sizes stay.
        mProcList.clear();
    }

    /**
     * 画像回転の設定
     * @param _angle 回転量
     */
    public void rotate(float _angle) {
        // The cast truncates toward zero, so 89.9 becomes 89.
        Parameters prm = new Parameters();
        prm.mIntParam = new int[1];
        prm.mIntParam[0] = (int) _angle;
        mProcList.put(EnumKindProc.ROTATE, prm);
    }

    /**
     * オートエンハンスをかけるか否か
     * @param _flag オートエンハンス処理を行う場合にtrue
     */
    public void setAutoEnhance(boolean _flag) {
        // True queues the step with flag 1, and re-adding keeps its first position. False removes
        // the step so it no longer runs.
        if (_flag) {
            Parameters prm = new Parameters();
            prm.mIntParam = new int[1];
            prm.mIntParam[0] = 1;
            mProcList.put(EnumKindProc.AUTO_ENHANCE, prm);
        } else {
            mProcList.remove(EnumKindProc.AUTO_ENHANCE);
        }
    }

    /**
     * オートレベルをかけるか否か
     * @param _flag オートレベル処理を行う場合にtrue
     */
    public void setAutoLevels(boolean _flag) {
        // Same on/off pattern as setAutoEnhance, for LEVELS_AUTO.
        if (_flag) {
            Parameters prm = new Parameters();
            prm.mIntParam = new int[1];
            prm.mIntParam[0] = 1;
            mProcList.put(EnumKindProc.LEVELS_AUTO, prm);
        } else {
            mProcList.remove(EnumKindProc.LEVELS_AUTO);
        }
    }

    /**
     * ブラー処理の設定(0 <= _strength <= 50)
     * @param _strength ブラーの強さを示す
     * @param _rect ブラートリミング領域
     */
    public void setBlur(int _strength, Rect _rect) {
        Parameters prm = new Parameters();
        prm.mIntParam = new int[5];
        // Strength is clamped to 0..50. The rectangle becomes left, top, right and bottom without
        // clamping to the image, so x 10 with width 50 gives 10 and 60.
        prm.mIntParam[0] = chop(_strength, 0, 50);
        prm.mIntParam[1] = _rect.x;
        prm.mIntParam[2] = _rect.y;
        prm.mIntParam[3] = _rect.x + _rect.width;
        prm.mIntParam[4] = _rect.y + _rect.height;
        mProcList.put(EnumKindProc.BLUR, prm);
    }

    /**
     * 明るさの設定
     * @param _brightness 明るさ
     */
    public void setBrightness(int _brightness) {
        Parameters prm = new Parameters();
        prm.mIntParam = new int[1];
        // Clamped to -255..255, so 300 is stored as 255.
        prm.mIntParam[0] = chop(_brightness, -255, 255);
        mProcList.put(EnumKindProc.BRIGHTNESS, prm);
    }

    /**
     * コントラスト処理の設定
     * @param _contrast コントラスト
     */
    public void setContrast(int _contrast) {
        Parameters prm = new Parameters();
        prm.mIntParam = new int[1];

        Log.d(LOG_TAG, "contrast: " + _contrast);
        // Clamped to -100..100. The log above shows the value before clamping.
        prm.mIntParam[0] = chop(_contrast, -100, 100);
        mProcList.put(EnumKindProc.CONTRAST, prm);
    }

    /**
     * 露出補正処理の設定
     * @param _exposure 露出
     */
    public void setExposure(int _exposure) {
        Parameters prm = new Parameters();
        prm.mIntParam = new int[1];
        // Clamped to -100..100.
        prm.mIntParam[0] = chop(_exposure, -100, 100);
        mProcList.put(EnumKindProc.EXPOSURE, prm);
    }

    /**
     * フレーム合成の追加
     * @param _frame フレーム背景画像のbitmap
     */
    public void setFrame(Bitmap _frame) {
            Parameters prm = new Parameters();
        // The frame bitmap is held by reference until render and is not checked here.
        prm.mBmpParam = _frame;
        mProcList.put(EnumKindProc.FRAME, prm);
    }

    /**
     * 入力イメージをBitmapインスタンスとしてセットする
     * @param _inputBitmap [in] Bitmap形式の入力イメージ
     * @return 成功した場合true、不正な画像やメモリ不足の場合false
     */
    public boolean setInputBitmap(Bitmap _inputBitmap) {
        // RGBA
        if (_inputBitmap == null || _inputBitmap.getWidth() < 64 || _inputBitmap.getHeight() < 64) {
            // Refuses bitmaps under 64 pixels on either side, leaving the earlier input in place.
            return false;
        }
        // The buffer is assigned before the null check. On allocation failure it is left null
        // while the size and type keep their earlier values. The bitmap's pixels are copied
        // into the buffer, which the steps read.
        mInputByteBuffer = NativeMemoryAllocator.allocateBuffer(_inputBitmap.getByteCount());
        if (mInputByteBuffer == null) {
            return false;
        }
        // copyPixelsToBuffer advances the buffer position, so the rewind is needed for the workers
        // to read from the first pixel.
        _inputBitmap.copyPixelsToBuffer(mInputByteBuffer);
        mInputByteBuffer.rewind();

        // Size and content type change only after the copy succeeds.
        mInputBitmap = _inputBitmap;
        mInputImageWidth = mInputBitmap.getWidth();
        mInputImageHeight = mInputBitmap.getHeight();
        mInputContentType = CONTENT_TYPE_BITMAP;

        return true;
    }

    /**
     * 入力イメージをByteBufferとしてセットする
     * @param _inputBuffer [in] ByteBuffer型の入力イメージ
     * @param _width [in] ByteBuffer型の入力イメージの幅
     * @param _height [in] ByteBuffer型の入力イメージの高さ
     * @return 成功した場合true、引数が不正な場合false
     */
    public boolean setInputByteBuffer(ByteBuffer _inputBuffer, int _width, int _height) {
        // RGBA
        if (_inputBuffer == null || _width <= 0 || _height <= 0) {
            return false;
        }

        // The caller's buffer is used directly, so it must stay valid until render finishes.
        // Nothing here compares _width and _height with the buffer's capacity.
        mInputBitmap = null;
        mInputByteBuffer = _inputBuffer;
        // Rewinds so steps read from the start, whatever position the caller left.
        mInputByteBuffer.rewind();
        mInputImageWidth = _width;
        mInputImageHeight = _height;
        mInputContentType = CONTENT_TYPE_BYTEBUFFER;

        return true;
    }

    /**
     * レベル補正の設定
     * @param _black 黒
     * @param _grey 灰
     * @param _white 白
     */
    public void setLevels(int _black, int _grey, int _white) {
        Parameters prm = new Parameters();
        prm.mIntParam = new int[3];

        // Each level is clamped to 0..255 independently; no order between black, grey and white is
        // enforced.
        int grey = chop(_grey, 0, 255);
        Log.d(LOG_TAG, "[grey_org, grey]=[" + grey + ", " + grey + "]");

        prm.mIntParam[0] = chop(_black, 0, 255);
        prm.mIntParam[1] = chop(grey, 0, 255);
        prm.mIntParam[2] = chop(_white, 0, 255);
        mProcList.put(EnumKindProc.LEVELS, prm);
    }

    /**
     * ノイズ処理の設定
     * @param _grain ノイズ度合い
     */
    public void setNoise(int _grain) {
        Parameters prm = new Parameters();
        prm.mIntParam = new int[1];
        // Clamped to 0..200 and stored as the GRAIN step.
        prm.mIntParam[0] = chop(_grain, 0, 200);
        mProcList.put(EnumKindProc.GRAIN, prm);
    }

    /**
     * 出力イメージをBitmapインスタンスとしてセットする
     * @param _outputBitmap [in] Bitmap形式の出力イメージ
     * @return 成功した場合true、不正な画像やメモリ不足の場合false
     */
    public boolean setOutputBitmap(Bitmap _outputBitmap) {
        // RGBA
        if (_outputBitmap == null || _outputBitmap.getWidth() <= 0 || _outputBitmap.getHeight() <= 0) {
            // Unlike the input, any positive size is accepted.
            return false;
        }
        // The buffer is sized to the bitmap's byte count. renderPart copies it into the bitmap
        // after each successful step.
        mOutputByteBuffer = NativeMemoryAllocator.allocateBuffer(_outputBitmap.getByteCount());
        if (mOutputByteBuffer == null) {
            return false;
        }
        // Sets the position to 0 before any step writes.
        mOutputByteBuffer.rewind();

        mOutputBitmap = _outputBitmap;
        // These sizes are what renderPart compares against the bitmap before copying.
        mOutputImageWidth = mOutputBitmap.getWidth();
        mOutputImageHeight = mOutputBitmap.getHeight();
        mOutputContentType = CONTENT_TYPE_BITMAP;

        return true;
    }

    /**
     * 出力イメージをByteBufferとしてセットする
     * @param _outputBuffer [in] ByteBuffer形式の出力イメージ
     * @param _width [in] ByteBuffer型の出力イメージの幅
     * @param _height [in] ByteBuffer型の出力イメージの高さ
     * @return 成功した場合true、引数が不正な場合false
     */
    public boolean setOutputByteBuffer(ByteBuffer _outputBuffer, int _width, int _height) {
            // RGBA
        if (_outputBuffer == null || _width <= 0 || _height <= 0) {
            return false;
        }

        // Clearing the bitmap and switching the type to buffer turns off the per-step bitmap copy
        // in renderPart.
        mOutputBitmap = null;
        mOutputByteBuffer = _outputBuffer;
        mOutputByteBuffer.rewind();
        mOutputImageWidth = _width;
        mOutputImageHeight = _height;
        mOutputContentType = CONTENT_TYPE_BYTEBUFFER;

        return true;
    }

    /**
     * 彩度補正処理の設定
     * @param _saturation 彩度
     */
    public void setSaturation(int _saturation) {
        Parameters prm = new Parameters();
        prm.mIntParam = new int[1];
        // Clamped to 0..200.
        prm.mIntParam[0] = chop(_saturation, 0, 200);
        mProcList.put(EnumKindProc.SATURATION, prm);
    }

    /**
     * シャープネス処理の設定
     * @param _sharpness シャープネス
     */
    public void setSharpness(int _sharpness) {
        Parameters prm = new Parameters();
        prm.mIntParam = new int[1];
        // Clamped to 0..32768.
        prm.mIntParam[0] = chop(_sharpness, 0, 32768);
        mProcList.put(EnumKindProc.SHARPNESS, prm);
    }

    /**
     * ホワイトバランス調整の設定
     * @param _temperature 色温度
     * @param _tint 色合い
     */
    public void setTemperatureAndTint(int _temperature, int _tint) {
        Parameters prm = new Parameters();
        prm.mIntParam = new int[2];
        // Both values are clamped to -50..50 and stored temperature first.
        prm.mIntParam[0] = chop(_temperature, -50, 50);
        prm.mIntParam[1] = chop(_tint, -50, 50);
        mProcList.put(EnumKindProc.WHITE_BALANCE, prm);
    }

    /**
     * ビネット処理の設定
     * @param _strength ビネットの強さ
     * @param _range 調整範囲
     * @param _color ビネット色
     */
    public void setVignetting(int _strength, int _range, int _color) {
        Parameters prm = new Parameters();
        prm.mIntParam = new int[5];
        // Strength is clamped to 100..250 and range to 20..100.
        prm.mIntParam[0] = chop(_strength, 100, 250);
        prm.mIntParam[1] = chop(_range, 20, 100);
        // Splits out the colour's red, green and blue bytes and drops alpha, so 0xFF336699 gives
        // 51, 102 and 153.
        prm.mIntParam[2] = (_color >> 16) & 0xff;
        prm.mIntParam[3] = (_color >> 8) & 0xff;
        prm.mIntParam[4] = _color & 0xff;
        mProcList.put(EnumKindProc.VIGNETTE, prm);
    }

    /**
     * 傾き補正の設定
     * @param _angle 傾き
     */
    public void straighten(float _angle) {
        Parameters prm = new Parameters();
        prm.mIntParam = new int[1];
        // The int keeps the truncated angle while the ratio uses the full value, so 10.7 degrees
        // stores 10 together with the ratio for 10.7.
        prm.mIntParam[0] = (int) _angle;

        prm.mFloatParam = new float[1];
        // The ratio depends on the input size at this moment, so register again if the input size
        // changes.
        prm.mFloatParam[0] = getStraightenExpandRatio(_angle);

        mProcList.put(EnumKindProc.STRAIGHTEN, prm);
    }

    private Context mContext;
}
