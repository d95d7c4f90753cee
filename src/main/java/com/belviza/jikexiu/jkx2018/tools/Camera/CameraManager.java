/*
 * Keeps one shared android.hardware.Camera session: it opens a camera by id, picks preview and
 * picture sizes by aspect ratio, starts the preview, hands out single preview frames on request,
 * and turns a captured JPEG into a rotated, cropped, compressed image. openBackCamera or
 * openFrontCamera releases any open camera, opens the new one and calls startPreview. startPreview
 * registers this object as the frame callback and reports success through
 * CameraCallback.cameraOpen. getOneShotYUV and doTakePicture yield results only while that preview
 * runs. setCameraTaken must be called before doTakePicture, and closeCamera clears the camera,
 * parameters and callback.
 */
package com.belviza.jikexiu.jkx2018.tools.Camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.SurfaceHolder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.belviza.jikexiu.jkx2018.utils.FileUtil;
import com.belviza.jikexiu.jkx2018.utils.ImageUtil;
import com.belviza.jikexiu.jkx2018.utils.ImageUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraManager implements Camera.PreviewCallback {

    public int CAMERA_PREVIEW_WIDTH = 1440;
    public int CAMERA_PREVIEW_HEIGHT = 1080;
    public int imageWidth;
    public int imageHeight;
    public int previewWidth;
    public int previewHeight;
    public int imageFormat;
    public Camera camera;
    private Camera.Parameters parameters;
    public CameraCallback callback;

    public CameraTaken cameraTaken;
    private static CameraManager cameraManager;
    private boolean isPreviewing = false;
    private float previewRate = -1f;
    Rect rect;
    private int cameraId = -1;
    public int defaultCameraId = 0;
    /**
     * Set by getOneShotYUV and cleared by onPreviewFrame after one delivery, so each request
     * yields at most one frame.
     */
    private boolean oneShotImageFlag = false;
    private boolean oneImagePath = false;
    private boolean oneShotYUVFlag = false;
    /**
     * Crop size in pixels of the rotated photo, stored by doTakePicture and read by
     * mRectJpegPictureCallback.
     */
    private int DST_RECT_WIDTH ;
    private int DST_RECT_HEIGHT ;
    /**
     * Largest allowed gap between a size's width/height ratio and a target ratio in equalRate;
     * against 1.3 it accepts 1.16 to 1.44, so 4:3 (1.333) passes and 16:9 (1.778) fails.
     */
    private float MAX_RATE_DIFF = 0.14f;
    /**
     * Rotation from OrientationUtil for the facing being opened; startPreview applies it with
     * setDisplayOrientation.
     */
    private int displayOritation;

    /**
     * When true, the photo is saved to a file and its path goes to hasTakenPhoto; when false, the
     * Bitmap goes to hasTakenPhotoBit and is not recycled here.
     */
    private boolean mNativeWeb = true;

    private CameraManager() {
    }

    public void setDefaultPreviewSize(int width,int height){
        this.CAMERA_PREVIEW_WIDTH = width;
        this.CAMERA_PREVIEW_HEIGHT = height;
    }


    public void setmNativeWeb(boolean mNativeWeb) {
        this.mNativeWeb = mNativeWeb;
    }

    public void setMAX_RATE_DIFF(float MAX_RATE_DIFF) {
        this.MAX_RATE_DIFF = MAX_RATE_DIFF;
    }

    /**
     * Created lazily under the class lock, so every caller shares one camera, one parameter set
     * and one registered callback.
     */
    public synchronized static CameraManager getInstance() {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        return cameraManager;
    }

    /**
     * Starts no preview and leaves isPreviewing unchanged; any camera opened earlier is detached
     * from callbacks and released first, since Camera.open fails while the camera is still held.
     */
    public void openCamera(CameraCallback callback,int CameraId){
        this.callback = callback;
        this.cameraId = CameraId;

        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }
        camera = Camera.open(CameraId);

    }

    /**
     * activity is cast to Activity for OrientationUtil, so it must be one; the orientation is
     * computed after opening and before startPreview, which reads it.
     */
    public void openBackCamera(Context activity, CameraCallback callback,
                               @Nullable SurfaceHolder holder,int previewWidth,
                               int previewHeight,int PreviewSize) {
        this.callback = callback;
        openCamera(callback,Camera.CameraInfo.CAMERA_FACING_BACK);

        WeakReference<Context> mContext = new WeakReference<>(activity);
        displayOritation = OrientationUtil.getCameraDisplayOritation((Activity) mContext.get(), Camera.CameraInfo.CAMERA_FACING_BACK);
        startPreview(holder,previewWidth,previewHeight,PreviewSize);
        mContext.clear();

    }

    /**
     * Same sequence as openBackCamera with the front facing id; context must likewise be an
     * Activity.
     */
    public void openFrontCamera(Context context, CameraCallback callback,
                                @Nullable SurfaceHolder holder,int previewWidth,
                                int previewHeight,int PreviewSize) {
        this.callback = callback;
        openCamera(callback,Camera.CameraInfo.CAMERA_FACING_FRONT);

        WeakReference<Context> mContext = new WeakReference<>(context);
        displayOritation = OrientationUtil.getCameraDisplayOritation((Activity) mContext.get(), Camera.CameraInfo.CAMERA_FACING_FRONT);
        startPreview(holder,previewWidth,previewHeight,PreviewSize);
        mContext.clear();

    }
    /**
     * 设置预览画面的宽高
     */
    public void startPreview(@Nullable SurfaceHolder holder,int previewWidth,int previewHeight,int PreviewSize){
        LogUtils.e("debug","CameraManager.startPreview() ");
        // An active preview is stopped first because the preview size is about to change.
        if (isPreviewing) {
            camera.stopPreview();
        }
        Size previewSize = null;
        try {
            if (camera == null) {
                return;
            }
            parameters = camera.getParameters();
            // Registers this object for every preview frame; onPreviewFrame filters the frames by
            // oneShotYUVFlag.
            camera.setPreviewCallback(this);
            imageFormat = parameters.getPreviewFormat();

            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;

            // Requests wider than 1080 aim both sizes at a 1.3 ratio: for previewWidth 1440 and
            // sizes 640x480, 1280x720, 1600x1200, 1920x1080, the preview becomes 1600x1200, the
            // first size wider than 1440 within MAX_RATE_DIFF of 1.3. The requested width and
            // height are used only when a supported list is empty.
            if (previewWidth > 1080) {
                imageWidth = previewWidth;
                imageHeight = previewHeight;
                parameters.setJpegQuality(100);
                List<Size> pictureSize = parameters.getSupportedPictureSizes();
                Size size = getPictureSize(pictureSize, 800);
                if (size != null) {
                    parameters.setPictureSize(size.width, size.height);
                } else {
                    parameters.setPictureSize(imageWidth, imageHeight);
                }
                List<Size> imageSize = parameters.getSupportedPreviewSizes();
                Size size1 = getPreviewSize(imageSize, previewWidth);
                if (size1 != null) {
                    parameters.setPreviewSize(size1.width, size1.height);
                }else {
                    parameters.setPreviewSize(imageWidth, imageHeight);
                }

                camera.setDisplayOrientation(displayOritation);

            } else {

                //获取到比例接近的预览值
                previewSize = getPropPreviewSize(parameters, previewWidth, previewHeight, PreviewSize);

                // The picture size is set equal to the chosen preview size; an empty size list
                // throws inside getPropPreviewSize, and the outer catch ends the method with no
                // preview.
                imageWidth = previewSize.width;
                imageHeight = previewSize.height;
                parameters.setJpegQuality(100);
                parameters.setPictureSize(imageWidth, imageHeight);
                parameters.setPreviewSize(previewSize.width, previewSize.height);

                camera.setDisplayOrientation(displayOritation);
            }
            //设置相机的对焦模式  可以连续自动对焦
            List<String> mFocusModes = parameters.getSupportedFocusModes();
            // Continuous video focus is set only when listed; otherwise the camera keeps its
            // default focus mode.
            if (mFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // If setParameters rejects the combination, it is retried with a 1920x1080 preview,
            // then also with a 1920x1080 picture. A final failure keeps the camera's current
            // parameters and the preview still starts.
            try {//设置宽高
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    parameters.setPreviewSize(1920, 1080);
                    camera.setParameters(parameters);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    try {
                        parameters.setPictureSize(1920, 1080);
                        camera.setParameters(parameters);
                    } catch (Exception e2) {
                        // 仍然失败时忽略，继续尝试开启预览
                        parameters = camera.getParameters();
                        // imageWidth and imageHeight are reset to the preview size the camera
                        // actually holds.
                        Size applied = parameters.getPreviewSize();
                        imageWidth = applied.width;
                        imageHeight = applied.height;
                    }
                }
            }
            try {
                if (holder != null) {
                    camera.setPreviewDisplay(holder);
                }
                // isPreviewing and cameraOpen follow only a successful startPreview; an
                // IOException from setPreviewDisplay skips both, and callback must be non-null
                // here.
                camera.startPreview();
                isPreviewing = true;
                callback.cameraOpen();

                LogUtils.e("debug", "最终预览  imageWidth :" + parameters.getPreviewSize().width + "  imageHeight :" + parameters.getPreviewSize().height + " 比例 :: " + (float)parameters.getPreviewSize().width/parameters.getPreviewSize().height);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Frame callbacks are removed before stopPreview and release; with isPreviewing false,
     * doTakePicture does nothing until the next startPreview.
     */
    public void closeCamera() {

        isPreviewing = false;

        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            previewRate = -1f;
            camera.release();
            camera = null;
        }
        camera = null;
        callback = null;
        parameters = null;
        oneShotImageFlag = false;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Returns the Parameters built by the last startPreview, or null after closeCamera or before
     * any preview.
     */
    public Camera.Parameters getCameraParams() {
        return parameters;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void getOneShotImage() {
        oneShotImageFlag = true;
    }

    public void getOneShotYUV() {
        oneShotYUVFlag = true;
    }

    public void getOneImagePath(){ oneImagePath = true;}

    /**
     * Called for each preview frame in imageFormat; a frame is forwarded only while oneShotYUVFlag
     * is set, and callback must be set at that moment.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (oneShotYUVFlag) {
            callback.onPreviewFrame(data);
            oneShotYUVFlag = false;
        }
    }

    public void setCameraTaken(CameraTaken cameraTaken){
        this.cameraTaken = cameraTaken;
    }

    /**
     * The arguments are the crop width and height for the rotated photo, and nothing happens
     * unless a preview is running. No raw callback is passed; the JPEG goes to
     * mRectJpegPictureCallback.
     */
    public void doTakePicture(int PREVIEW_WIDTH,int mPREVIEW_HEIGHT){

        if (isPreviewing && (camera != null)) {

            DST_RECT_WIDTH = PREVIEW_WIDTH;
            DST_RECT_HEIGHT = mPREVIEW_HEIGHT;


            // enableShutterSound(false) can be refused on devices that require the sound; its
            // result is ignored.
            camera.enableShutterSound(false);
            camera.takePicture(mShutterCallback, null, mRectJpegPictureCallback);
        }
    }

    private Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {// 按下快门之后就会执行此行
            Log.i("cameraManger","myShutterCallback:onShutter...");
        }
    };

    /**
     * Decodes the JPEG, rotates it by 90 degrees, saves it with FileUtil and restarts the preview,
     * keeping no reference to the saved file.
     */
    private Camera.PictureCallback mJpegPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            Bitmap b = null;
            Log.i("cameraManger","myJpegCallback:onPictureTaken...");
            if (null != data) {
                //将byte[]转换成bitmap
                b = BitmapFactory.decodeByteArray(data, 0, data.length);
                camera.stopPreview();
                isPreviewing = false;

            }
            if(b!=null){
                Bitmap rotaBitmap = ImageUtil.getRotateBitmap(b, 90.0f);
            FileUtil.saveBitmap(rotaBitmap);
            }
            // 在保存图片后记得重新启动预览，否则无法进行第二次拍照
            camera.startPreview();
            isPreviewing = true;
        }
    };

    private Camera.PictureCallback mRectJpegPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap b = null;
            Log.i("cameraManger","myJpegCallback:onPictureTaken...");
            if(null != data){
                b = BitmapFactory.decodeByteArray(data, 0, data.length);//data是字节数据，将其解析成位图
                camera.stopPreview();
                isPreviewing = false;
            } else {
                // Null data reports null to both CameraTaken methods and returns without
                // restarting the preview.
                cameraTaken.hasTakenPhotoBit(null);
                cameraTaken.hasTakenPhoto(null);
                return;
            }
            if (b != null) {
                // Rotation comes first, so x and y below are in the rotated bitmap's coordinates.
                Bitmap rotaBitmap = ImageUtil.getRotateBitmap(b, 90.0f);
                // 截取图片指定区域
                int x = rotaBitmap.getWidth() / 2 - DST_RECT_WIDTH / 2;
                // The crop is centred horizontally, and its bottom edge lies 20dp below the
                // vertical centre. Example: a rotated 1080x1440 bitmap, a crop of 800x300 and 20dp
                // = 60px give x = 540 - 400 = 140 and y = 720 - 300 + 60 = 480, so rows 480 to
                // 779; createBitmap throws if the rectangle leaves the bitmap.
                int y = rotaBitmap.getHeight() / 2 - DST_RECT_HEIGHT + SizeUtils.dp2px(20);

                Log.i("cameraManger","rotaBitmap.getWidth() = " + rotaBitmap.getWidth() + " rotaBitmap.getHeight() = " + rotaBitmap.getHeight());

                Bitmap cropBitmap = Bitmap.createBitmap(rotaBitmap, x , y, DST_RECT_WIDTH, DST_RECT_HEIGHT);
                Bitmap compressedBitmap = ImageUtil.compressImage(cropBitmap);

                if (mNativeWeb) {
                    String fileName = saveImage(compressedBitmap);
                    cameraTaken.hasTakenPhoto(fileName);
                }else {
                    cameraTaken.hasTakenPhotoBit(compressedBitmap);
                }

                // 回收
                if (rotaBitmap != cropBitmap && !rotaBitmap.isRecycled()) {
                    rotaBitmap.recycle();
                }

                // Identity checks are needed because createBitmap and compressImage may hand back
                // their input, and recycling a bitmap that is still passed on would destroy the
                // result.
                if (cropBitmap != compressedBitmap && !cropBitmap.isRecycled()) {
                    cropBitmap.recycle();
                }

                // In Bitmap mode compressedBitmap now belongs to the hasTakenPhotoBit receiver, so
                // it is recycled only once it has been written to a file.
                if (mNativeWeb && !compressedBitmap.isRecycled()) {
                    compressedBitmap.recycle();
                }
            } else {
                // A failed decode also reports null to both methods, and the preview then restarts
                // below.
                cameraTaken.hasTakenPhotoBit(null);
                cameraTaken.hasTakenPhoto(null);
            }

            // 在保存图片后记得重新启动预览，否则无法进行第二次拍照
            camera.startPreview();
            isPreviewing = true;

            // The decoded original is recycled last, after the preview restarts; isRecycled guards
            // against recycling a bitmap twice.
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
    };

    /**
     * 保存图片，返回文件路径，失败时返回空串
     */
    private String saveImage(Bitmap bitmap) {
        // Files go under ScanIMEI on external storage with a timestamp name, so hasTakenPhoto gets
        // "" for a failed save but null when no image was decoded.
        String path = Environment.getExternalStorageDirectory() + "/JiKeXiuEngineer/ScanIMEI";
        String fileName = "";
        try {
            FileUtil.buildFile(path, true);

            fileName = path + "/" + StringUtils.getTimeStampFileName(0);
            ImageUtils.saveImage(bitmap, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            fileName = "";
        }
        return fileName;
    }


    /**
     * The ratio is always at least 1, and isPortrait marks a portrait view. A portrait view tests width
     * against PreviewSize, a landscape view tests height. Example: a 1080x1920 view gives a ratio
     * of 1.778, and the narrowest size that is wide enough and within MAX_RATE_DIFF wins. With no
     * match the narrowest size is used, and an empty list throws.
     */
    public Size getPropPreviewSize(Camera.Parameters parameters, int previewWidth, int previewHeight, int PreviewSize) {
        float previeweRate ;
        boolean isPortrait = false;
        //横竖屏预览尺寸适配
        if (previewHeight > previewWidth)//纵屏
        {
            previeweRate = (float)previewHeight/previewWidth;
            isPortrait = true;
        } else {
            previeweRate = (float)previewWidth/previewHeight;
            isPortrait = false;
        }
        LogUtils.e("debug","ppreviewWidth :" + previewWidth + "  previewHeight :" + previewHeight + " ratio :: "+ previeweRate);
        List<Size> previewSizeList = parameters.getSupportedPreviewSizes();

        // Sorts the camera's own list in place by width alone, ascending, so the first match is
        // the narrowest qualifying size.
        Collections.sort(previewSizeList,sizeComparator);

        // 找不到合适尺寸时取第一个
        int st = 0;
        for (int i = 0; i < previewSizeList.size(); i++) {
            Size size = previewSizeList.get(i);

            // && binds tighter than ||, so only the dimension that matches the orientation is
            // tested. Landscape example: a 1920x1080 view with PreviewSize 720 has ratio 1.778,
            // and 1280x720 (ratio 1.778, height 720) wins if no narrower size qualifies.
            if ((isPortrait && size.width >= PreviewSize || !isPortrait && size.height >= PreviewSize) && equalRate(size, previeweRate)) {

                st = i;

                break;
            }
        }
        return previewSizeList.get(st);
    }

    /***
     * 用来进行相机尺寸的排序
     */
    private class CameraSizeComparator implements Comparator<Size> {

 
        //按升序排列
        @Override
        public int compare(Size lhs, Size rhs) {
            // Only widths are compared; sizes with equal width count as equal and, because
            // Collections.sort is stable, keep their list order.
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }
    CameraSizeComparator sizeComparator = new CameraSizeComparator();


    public void showSupportList(List<Size> imgSize){

        for (Size size : imgSize) {
            Log.e("debug","PreviewSize:w = " + size.width  + "  h = " + size.height + "ratio : " + (float)size.width/size.height);
        }
    }


    /**
     * The list is sorted in place; null comes back only for an empty list, which startPreview
     * answers with the requested width and height.
     */
    public Size getPictureSize(List<Size> list, int th) {
        // 返回宽度大于th且宽高比接近1.3的最小尺寸，找不到时返回最大尺寸
        Collections.sort(list, sizeComparator);
        Size s = null;
        for (int i = 0; i < list.size(); i++) {
            s = list.get(i);

            if ((s.width > th) && equalRate(s, 1.3f)) {
                break;
            }
        }
        return s;
    }

    /**
     * Reads the picture size the camera currently holds rather than the cached parameters; returns
     * null when no camera is open.
     */
    public Point doGetPrictureSize() {
        if (camera == null) {
            return null;
        }
        Camera.Parameters parameters = camera.getParameters();
        Size size = parameters.getPictureSize();
        return new Point(size.width, size.height);
    }

    private boolean equalRate(Size s, float rate) {
        // Example: 1280x720 gives 1.778, which misses 1.3 by 0.478 and fails the default 0.14
        // tolerance.
        float r = (float) (s.width ) / (float) (s.height);

        return Math.abs(r - rate) <= MAX_RATE_DIFF;
    }

    /**
     * The threshold is strict: with th 1440, a size exactly 1440 wide is skipped. When no size
     * qualifies, the widest is returned, and null comes back only for an empty list.
     */
    public Size getPreviewSize(List<Size> list, int th) {

        Collections.sort(list,sizeComparator);

        Size s = null;
        for (int i = 0; i < list.size(); i++) {
            s = list.get(i);

            if ((s.width > th) && equalRate(s, 1.3f)) {
                break;
            }
        }
        return s;
    }



    /**
     * cameraOpen follows a started preview; onPreviewFrame receives one raw frame per
     * getOneShotYUV request.
     */
    public interface CameraCallback {
        /**
         * 打开相机预览
         */
        void cameraOpen();

        /**
         * 预览数据处理
         */
        void onPreviewFrame(byte[] data);
    }

    /**
     * 相机拍照回调
     */
    public interface CameraTaken{

        /**
         * mNativeWeb decides which method carries the result; on a null JPEG or a failed decode,
         * both methods receive null.
         */
        void hasTakenPhotoBit(Bitmap bitmap);

        void hasTakenPhoto(String fileName);

    }


}
