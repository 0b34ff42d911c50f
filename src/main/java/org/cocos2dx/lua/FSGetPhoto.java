/*
 * Lets Lua scripts get a square-cropped image from the camera or the gallery and save the crop as
 * a JPEG at a given path. A command string is split and URL-decoded, then getSaveParams checks the
 * size, quality and save path and stores temp file paths in instance fields, and an activity is
 * started on the main looper. Results return through onActivityResult: a capture or a pick leads
 * to a crop activity, and saveClipImage decodes, re-encodes and saves the crop before the temp
 * files are deleted. Each outcome is reported later as an "FSGetPhoto,<stage>,<detail>" string
 * through InterfaceGLLoopCallback. A new request overwrites the paths of any request still in
 * progress.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FSGetPhoto
{
    /**
     * Shared by all instances and incremented by getTempPath each time it builds a cache or
     * SD-card path, so successive temp files get distinct names such as tmpimage_1.png and
     * tmpimage_2.jpg.
     */
    static int m_iAutoIncKey = 1;
    
    // 拍照时。
    protected final int PHOTO_PICKED_WITH_DATA = 5003210;
    // 剪切时
    protected final int IMAGE_CLIP_WITH_DATA = 5003211;
    // 图库取
    protected final int PICTURE_PICKED_WITH_DATA = 5003212;
    // 输出剪切的宽、高
    protected int m_iClipWidth = 0;
    protected int m_iClipHeight = 0;
    // 剪切后保存的路径
    protected String m_strSavePath = "";
    // 临时的图片保存路径
    protected String m_strTempPath = "";
    protected String m_strTempPathF = "";
    protected Uri m_tempUri = null;
    // 拍照保存的路径
    protected String m_strPhotoPath = "";
    protected String m_strPhotoPathF = "";
    /**
     * The camera writes the full photo to this URI, and the same URI is then handed to the crop
     * step.
     */
    protected Uri m_photoUri = null;
    // 保存的Q
    protected int m_icpQuality = 80;
    // temporary destination path
    protected String m_strTempDst = "";
    
    /**
     * Drops the task without error when no activity instance exists or the task is null; otherwise
     * it is queued on the game's GL thread.
     */
    public static void runOnGLThread(final Runnable runnable)
    {
        if (AppActivity.instance == null)
            return;
        if (runnable == null)
            return;
        AppActivity.instance.runOnGLThread(runnable);
    }
    /**
     * Uses a new Handler on the main looper, so it does not depend on AppActivity.instance and
     * always runs the task later, even when called from the main thread.
     */
    public static void runOnMainLoop(final Runnable runnable)
    {
        if (runnable == null)
            return;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }
    /**
     * Same null guards as runOnGLThread, but the task goes to the activity's UI thread.
     */
    public static void runOnUIThread(final Runnable runnable)
    {
        if (AppActivity.instance == null)
            return;
        if (runnable == null)
            return;
        AppActivity.instance.runOnUiThread(runnable);
    }
    
    /**
     * All request state is filled in later by getSaveParams.
     */
    public FSGetPhoto()
    {
        
    }

    public String ProcessLua(final String str)
    {
        // Splits into at most two pieces, e.g. "getPhotoAndClip,256,256,80,/sdcard/a.jpg" gives
        // the command getPhotoAndClip and "256,256,80,/sdcard/a.jpg" as the parameter string; with
        // no comma the parameters are empty.
        String[] strParam = GameInterface.BreakParam(str, 2);
        int iLen = strParam.length;
        if (iLen < 1)
            return "";
        return ProcessLuaCall(strParam[0], (iLen >= 2) ? strParam[1] : "");
    }
    
    public String ProcessLuaCall(String strcmd, String strParam)
    {
        String strResult = "";
        // Splits with no limit, so trailing empty pieces are kept, and each piece is URL-decoded
        // again. An unknown command returns an empty string, and isSupport answers "true" without
        // touching any state.
        String[] strParams = GameInterface.BreakParam(strParam, -1);
        // 拍照剪切
        if (strcmd.equals("getPhotoAndClip"))
            strResult = getPhotoAndClip(strParams);
        // 选择照片剪切
        else if (strcmd.equals("getPictureAndClip"))
            strResult = getPictureAndClip(strParams);
        else if (strcmd.equals("isSupport"))
            strResult = "true";
        return strResult;
    }
    
    // 删除文件。
    public int deleteFile(String strPath)
    {
        // Returns 1 when the file was deleted, 0 when delete fails, and -1 when the path is not an
        // existing regular file or an exception occurs.
        try {
            File uTagFile = new File(strPath);
            if (uTagFile.isFile() && uTagFile.exists())
            {
                if (uTagFile.delete())
                    return 1;
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    
    // 拍照后裁剪
    // 参数：宽、高、剪切Q、剪切后保存文件的路径
    public String getPhotoAndClip(final String[] strParams)
    {
        // 转到Main线程执行
        runOnMainLoop(new Runnable(){
            @Override
            public void run()
            {
                // Checks run inside the posted task, after the caller has already received "true";
                // a failure is sent as "FSGetPhoto,100,<code>", e.g. a width of 8 gives
                // "FSGetPhoto,100,3".
                String strMsg = getSaveParams(strParams);
                if (strMsg == null)
                    GameInterface.InterfaceGLLoopCallback("FSGetPhoto,100,100");
                else if (!strMsg.equals("0"))
                    GameInterface.InterfaceGLLoopCallback("FSGetPhoto,100," + strMsg);
                // 获取图片
                else
                {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The result arrives in onActivityResult under PHOTO_PICKED_WITH_DATA,
                        // which then starts the crop on the saved photo.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, m_photoUri);
                        AppActivity.instance.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reported when the intent cannot be started, for example when no activity
                        // handles image capture.
                        GameInterface.InterfaceGLLoopCallback("FSGetPhoto,100,200");
                    }
                }
            } // end run
        });
        // Means only that the request was queued; the real outcome arrives later through the
        // callback.
        return "true";
    }
    
    // 图库选取剪切
    // 参数：宽、高、剪切Q、剪切后保存文件的路径
    public String getPictureAndClip(final String[] strParams)
    {
        // 转到Main线程执行
        runOnMainLoop(new Runnable(){
            @Override
            public void run()
            {
                // The same checks as the camera path, reported under stage 200 instead of 100.
                String strMsg = getSaveParams(strParams);
                if (strMsg == null)
                    GameInterface.InterfaceGLLoopCallback("FSGetPhoto,200,100");
                else if (!strMsg.equals("0"))
                    GameInterface.InterfaceGLLoopCallback("FSGetPhoto,200," + strMsg);
                // 获取图片
                else
                {
                    try {
                        // 选择Image
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        // The chosen image's URI comes back in onActivityResult, which starts the
                        // crop directly without posting to the main loop again.
                        AppActivity.instance.startActivityForResult(intent, PICTURE_PICKED_WITH_DATA);
                    } catch (Exception e) {
                        e.printStackTrace();
                        GameInterface.InterfaceGLLoopCallback("FSGetPhoto,200,200");
                    }
                }
            } // end run
        });
        return "true";
    }
    
    /**
     * Expects [width, height, quality, savePath]. Returns "0" on success, "1" for fewer than four
     * values, "2" when width, height or quality is not an integer, "3" when width or height is
     * outside 16..2048, "4" for a save path of one character or less, and "6" when a URI could not
     * be built.
     */
    public String getSaveParams(String[] strParams)
    {
        if (strParams.length < 4)
            return "1";
        
        // Reset first so that a value which fails to parse is left at 0 rather than the previous
        // request's value.
        m_iClipWidth = 0;
        m_iClipHeight = 0;
        try {
            m_iClipWidth = Integer.valueOf(strParams[0]);
            m_iClipHeight = Integer.valueOf(strParams[1]);
        } catch (Exception e) {
            return "2";
        }
        
        if ((m_iClipWidth < 16) || (m_iClipWidth > 2048))
            return "3";
        if ((m_iClipHeight < 16) || (m_iClipHeight > 2048))
            return "3";
        
        // Quality below 20 falls back to 80, and quality above 100 is capped at 100; e.g. 10
        // becomes 80, 150 becomes 100, and 50 stays 50.
        try {
            m_icpQuality = Integer.valueOf(strParams[2]);
        } catch (Exception e) {
            return "2";
        }
        if (m_icpQuality < 20)
            m_icpQuality = 80;
        else if (m_icpQuality < 20)
            m_icpQuality = 20;
        else if (m_icpQuality > 100)
            m_icpQuality = 100;
        
        m_strSavePath = strParams[3];
        if (m_strSavePath.length() <= 1)
            return "4";
        // When external storage is usable, the three getTempPath calls take successive counter
        // values, e.g. tmpimage_1.png for the crop output, tmpimage_2.jpg for the camera photo and
        // tmpimage_3.jpg for m_strTempDst; otherwise the paths become savePath.png, savePath.jpg
        // and savePath_dst.jpg.
        m_strTempPath = getTempPath(".png", m_strSavePath);
        m_tempUri = Uri.parse("file://"+m_strTempPath);
        if (m_tempUri == null)
            return "6";
        
        m_strPhotoPath = getTempPath(".jpg", m_strSavePath);
        m_strPhotoPathF = "file://"+m_strPhotoPath;
        m_photoUri = Uri.parse(m_strPhotoPathF);
        if (m_photoUri == null)
            return "6";
        
        m_strTempDst = getTempPath(".jpg", m_strSavePath+"_dst");
        
        return "0";
    }
    
    public String getTempPath(String strEndWith, String strDstPath)
    {
        // Tries a photo folder in the app's external cache first, then a folder on mounted
        // external storage, creating the folder when it is missing. Only these two branches
        // advance m_iAutoIncKey; when neither applies, the result is the destination path plus the
        // extension.
        File cacheDir = AppActivity.instance.getExternalCacheDir();
        // 缓存有效时
        if ((cacheDir != null) && (cacheDir.exists())) {
            // 建立自己的目录
            String strCachePath = cacheDir.getPath()+"/photo";
            File dirCache = new File(strCachePath);
            if (!dirCache.exists())
                dirCache.mkdirs();
            
            String strTmpFile = strCachePath+"/tmpimage_"+String.valueOf(m_iAutoIncKey++)+strEndWith;
            return strTmpFile;
        }
        else {
            // 获取SD卡路径
            File path = Environment.getExternalStorageDirectory();
            // 保证sd卡装载成功
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                // 定义自己的目录
                String strCachePath = path.getPath()+"/com.example.photoapp";
                File dirCache = new File(strCachePath);
                if (!dirCache.exists())
                    dirCache.mkdirs();
                
                String strTmpFile = strCachePath+"/tmpimage_"+String.valueOf(m_iAutoIncKey++)+strEndWith;
                return strTmpFile;
            }
        }
        return strDstPath+strEndWith;
    }
    
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Returns true for the three request codes this class starts, so GameInterface stops
        // passing the result on, and false for any other code. Results that are not OK are
        // reported as 300 (camera), 400 (crop) or 500 (gallery), followed by the request code and
        // the result code.
        switch(requestCode) {
        // 裁剪
        case PHOTO_PICKED_WITH_DATA:
            // The photo is already in m_photoUri, so the crop works from that file and is posted
            // to the main loop.
            if (resultCode == Activity.RESULT_OK)
                showImageUriClip(m_photoUri, true);
            else
                GameInterface.InterfaceGLLoopCallback("FSGetPhoto,300,"+String.valueOf(requestCode)+","+String.valueOf(resultCode));
            break;
        case IMAGE_CLIP_WITH_DATA:
            if (resultCode == Activity.RESULT_OK)
            {
                // A URI in the result takes priority; otherwise the PNG that the crop wrote to
                // m_tempUri is read.
                Uri selectedImage = (data == null) ? null : data.getData();
                if (selectedImage == null)
                    selectedImage = m_tempUri;
                saveClipImage(selectedImage);
                // The temp files are deleted only after saveClipImage has read and re-encoded the
                // image, because deleting them first would remove its input.
                deleteFile(m_strTempPath);
                deleteFile(m_strPhotoPath);
                deleteFile(m_strTempDst);
            }
            else
                GameInterface.InterfaceGLLoopCallback("FSGetPhoto,400,"+String.valueOf(requestCode)+","+String.valueOf(resultCode));
            break;
        case PICTURE_PICKED_WITH_DATA:
            if (resultCode == Activity.RESULT_OK) {
                // The gallery returns the chosen image's URI, which is cropped as it is, without a
                // copy to a temp file.
                Uri selectedImage = data.getData();
                showImageUriClip(selectedImage, false);
            }
            else
                GameInterface.InterfaceGLLoopCallback("FSGetPhoto,500,"+String.valueOf(requestCode)+","+String.valueOf(resultCode));
            break;
        default: return false;
        }
        return true;
    }
    
    public void saveClipImage(Uri selectedImage)
    {
        Bitmap bitmap = null;
        if (selectedImage != null)
        {
            try {
                InputStream is = AppActivity.instance.getContentResolver().openInputStream(selectedImage);
                if (is != null)
                {
                    // decodeStream gives null for data it cannot decode, and that case is reported
                    // as 700,2.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                bitmap = null;
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }
        }
        
        if ((m_strSavePath == null) || (m_strSavePath.length() <= 0))
            GameInterface.InterfaceGLLoopCallback("FSGetPhoto,700,1");
        else if (bitmap == null)
            GameInterface.InterfaceGLLoopCallback("FSGetPhoto,700,2");
        else
        {
            // 保存图片
            // 生成.jpg的Q。
            Bitmap.CompressFormat ccf = Bitmap.CompressFormat.JPEG;
            // The saved file is JPEG even though the crop output is PNG, and it is encoded at the
            // quality clamped in getSaveParams.
            int cq = m_icpQuality;
            FileOutputStream fos = null;
            try {
                File fdst = new File(m_strSavePath);
                fos = new FileOutputStream(fdst);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (fos == null)
                GameInterface.InterfaceGLLoopCallback("FSGetPhoto,700,3");
            else {
                try {
                    if (bitmap.compress(ccf, cq, fos))
                    {
                        // Flushed and closed before the success message, so the game reads a
                        // complete file.
                        fos.flush();
                        fos.close();
                        GameInterface.InterfaceGLLoopCallback("FSGetPhoto,0,"+m_strSavePath);
                    }
                    else
                        GameInterface.InterfaceGLLoopCallback("FSGetPhoto,700,4");
                } catch (Exception e) {
                    e.printStackTrace();
                    GameInterface.InterfaceGLLoopCallback("FSGetPhoto,700,5");
                } finally {
                    try {
                        fos.close();
                    } catch (Exception e) {
                    }
                }
            }
        }   // end if bitmap
    }
    
    public void showImageUriClip(final Uri selectedImage, boolean bMain)
    {
        // When bMain is true, the crop is posted to the main looper (the camera path); when it is
        // false, the crop starts at once (the gallery path, called from onActivityResult). Both
        // branches build the same intent.
        if (bMain)
        {
            // 裁剪
            runOnMainLoop(new Runnable(){
                public void run()
                {
                    try {
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        // 裁剪图片的Uri地址
                        intent.setDataAndType(selectedImage, "image/*");
                        intent.putExtra("crop", "true");
                        // Fixes the aspect at 1:1 and scales the output to the requested width and
                        // height; return-data false makes the crop write a PNG to m_tempUri
                        // instead of returning a bitmap in the result.
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", m_iClipWidth);
                        intent.putExtra("outputY", m_iClipHeight);
                        intent.putExtra("scale", true);
                        intent.putExtra("scaleUpIfNeeded", true);
                        intent.putExtra("return-data", false);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, m_tempUri);
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                        intent.putExtra("noFaceDetection", true);
                        AppActivity.instance.startActivityForResult(intent, IMAGE_CLIP_WITH_DATA);
                    }
                    catch(Exception exp) {
                        exp.printStackTrace();
                        // Sent when the crop intent cannot be started, for example when no
                        // activity handles the crop action.
                        GameInterface.InterfaceGLLoopCallback("FSGetPhoto,600,");
                    }
                }  // end run
            });
        }   // end if main
        else {
            // 裁剪
            try {
                Intent intent = new Intent("com.android.camera.action.CROP");
                // 裁剪图片的Uri地址
                intent.setDataAndType(selectedImage, "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", m_iClipWidth);
                intent.putExtra("outputY", m_iClipHeight);
                intent.putExtra("scale", true);
                intent.putExtra("scaleUpIfNeeded", true);
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, m_tempUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                intent.putExtra("noFaceDetection", true);
                AppActivity.instance.startActivityForResult(intent, IMAGE_CLIP_WITH_DATA);
            }
            catch(Exception exp) {
                exp.printStackTrace();
                GameInterface.InterfaceGLLoopCallback("FSGetPhoto,600,");
            }
        }
    }
}   // end class
