/*
 * Gets a photo from the camera or the image picker, optionally rotates and crops it, and then
 * either uploads it or reports back which image slot it was for. Launchers set INT_TYPE_NAME (0
 * for camera, 1 for album), the token, IMAGE_INDEX and optionally TARGET_ID. onInternalInit starts
 * the camera or picker, and onResult then drives the chain: request 0 or 1 goes to
 * handlePickedImage, which leads to request 2. With targetId -1, the image is EXIF-rotated and
 * cropped to 300 by 300; otherwise handlePickedImage calls onResult with code 2 directly. At code
 * 2 the image is saved to the crop file, and only imageIndex -1 triggers an upload, whose success
 * updates GameUserManager's icon list.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.GameFileUploadRequest;
import com.pingan.gamecenter.request.GameFileUploadResponse;
import com.pingan.gamecenter.request.OnApiResponseListener;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.view.PhotoPreviewView;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.RequestProgressConfig;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.util.BitmapUtil;
import com.pingan.jkframe.util.FileUtil;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

import java.io.File;
import java.io.IOException;

public class PhotoPreviewActivity extends BaseGameActivity {

    private PhotoPreviewView previewView;

    /**
     * For the camera path this is the photo_temp file the camera writes into. It is saved across
     * recreation because case 0 of onResult reads it.
     */
    private Uri photoUri;

    /**
     * Taken from the launcher, or from the logged-in user when null; sent with the upload.
     */
    private String userToken;
    /**
     * -1 means upload the cropped image; any other value skips the upload and returns this index
     * to the caller.
     */
    private int imageIndex = -1;
    /**
     * -1 sends the picked image through rotation and crop; any other value skips both and is
     * returned as TARGET_ID.
     */
    private int targetId = -1;

    /**
     * Passes a null token, and through the String overload imageIndex -1, so the image is uploaded
     * with the logged-in user's token.
     */
    public static void startAlbumForResult(Activity from) {
        // userToken == null;
        startAlbumForResult(from, null);
    }

    public static void startAlbumForResult(Activity from, int imageIndex, String userToken) {
        Intent intent = new Intent(from, PhotoPreviewActivity.class);
        intent.putExtra("INT_TYPE_NAME", 1);
        intent.putExtra("STRING_TOKEN", userToken);
        intent.putExtra("IMAGE_INDEX", imageIndex);

        from.startActivityForResult(intent, 1003);
    }

    /**
     * Only the overloads with targetId put TARGET_ID; without it, onInternalInit reads -1.
     */
    public static void startAlbumForResult(Activity from, int imageIndex, int targetId, String userToken) {
        Intent intent = new Intent(from, PhotoPreviewActivity.class);
        intent.putExtra("INT_TYPE_NAME", 1);
        intent.putExtra("TARGET_ID", targetId);
        intent.putExtra("STRING_TOKEN", userToken);
        intent.putExtra("IMAGE_INDEX", imageIndex);

        from.startActivityForResult(intent, 1003);
    }

    public static void startAlbumForResult(Activity from, String userToken) {
        // imageIndex = -1;
        startAlbumForResult(from, -1, userToken);
    }

    public static void startPhotoForResult(Activity from) {
        // userToken == null;
        startPhotoForResult(from, null);
    }

    public static void startPhotoForResult(Activity from, int imageIndex, String userToken) {
        Intent intent = new Intent(from, PhotoPreviewActivity.class);
        intent.putExtra("INT_TYPE_NAME", 0);
        intent.putExtra("STRING_TOKEN", userToken);
        intent.putExtra("IMAGE_INDEX", imageIndex);

        from.startActivityForResult(intent, 1003);
    }

    public static void startPhotoForResult(Activity from, int imageIndex, int targetId, String userToken) {
        Intent intent = new Intent(from, PhotoPreviewActivity.class);
        intent.putExtra("INT_TYPE_NAME", 0);
        intent.putExtra("TARGET_ID", targetId);
        intent.putExtra("STRING_TOKEN", userToken);
        intent.putExtra("IMAGE_INDEX", imageIndex);

        from.startActivityForResult(intent, 1003);
    }

    public static void startPhotoForResult(Activity from, String userToken) {
        // imageIndex = -1;
        startPhotoForResult(from, -1, userToken);
    }

    @Override
    protected void onInternalInit(Bundle savedInstanceState) {
        disableLoginCheck();

        previewView = new PhotoPreviewView(this);
        setContentView(previewView);

        // On recreation, state comes only from the bundle and no new camera or picker is started;
        // the pending result still arrives in onResult.
        if (savedInstanceState != null) {
            String filePath = savedInstanceState.getString("photoUri");
            /* 此处会有 NullPointerException */
            try {
                // getString returns null when photoUri was never saved (album path), and new
                // File(null) throws NullPointerException; catching it leaves photoUri null.
                photoUri = Uri.fromFile(new File(filePath));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            userToken = savedInstanceState.getString("userToken");
            imageIndex = savedInstanceState.getInt("imageIndex");
            targetId = savedInstanceState.getInt("targetId");

            return;
        }

        if (photoUri == null) {

            // Missing extras default to the camera (0), and to -1 for both index and target.
            int type = getIntent().getIntExtra("INT_TYPE_NAME", 0);
            userToken = getIntent().getStringExtra("STRING_TOKEN");
            imageIndex = getIntent().getIntExtra("IMAGE_INDEX", -1);
            targetId = getIntent().getIntExtra("TARGET_ID", -1);

            // 未传入 userToken 时使用当前登录用户的 token
            if (userToken == null) {
                GameUser user = GameUserManager.INSTANCE.getUser();
                // With no token and no logged-in user, nothing is started and the activity
                // finishes; it reports RESULT_OK with extras only when imageIndex is not -1.
                if (user == null) {
                    finishWithResult();
                    return;
                }
                userToken = user.getToken();
            }

            if (type == 0) {
                if (isSdCardAvailable()) {
                    // The camera writes into this file instead of returning a bitmap, so case 0
                    // later reuses photoUri.
                    photoUri = Uri.fromFile(new File(FileUtil.getAppFolderPath() + "photo_temp"));
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                    startActivityForResult(camera, 0);
                } else {
                    finishWithResult();
                }
            } else {
                Intent album = new Intent(Intent.ACTION_PICK);
                album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                // Request code 1; case 1 reads the picked image's Uri from the result data.
                startActivityForResult(album, 1);
            }
        }
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {

        // Any cancelled or failed step, including the crop, ends here. finishWithResult still
        // reports RESULT_OK when imageIndex is set.
        if (resultCode != RESULT_OK) {

            finishWithResult();

            return;
        }

        switch (requestCode) {
        case 0:
            handlePickedImage(photoUri);
            break;
        case 1:
            handlePickedImage(data.getData());
            break;
        case 2:

            // This is the same path the crop intent passed as its output, so it is used even when
            // data is null.
            String cropPath = FileUtil.getAppFolderPath() + "photo_temp_crop";

            // When data carries a Uri, for example the picked Uri forwarded for a non -1 targetId,
            // the bitmap is saved over cropPath. A failed load returns null, and the save is
            // skipped.
            if (data != null) {
                Bitmap bitmap = loadBitmapFromUri(data.getData(), PhotoPreviewActivity.this);

                if (bitmap != null) {
                    LogUtil.i(cropPath);
                    BitmapUtil.save(bitmap, cropPath);
                }
            }

            UploadResponseListener uploadListener = new UploadResponseListener(PhotoPreviewActivity.this, imageIndex);

            // Only imageIndex -1 uploads; other indexes finish at once and return IMAGE_INDEX and
            // TARGET_ID.
            if (imageIndex == -1) {
                GameFileUploadRequest request = new GameFileUploadRequest(userToken, cropPath);
                RequestManager.INSTANCE.startRequest(uploadListener, request, RequestProgressConfig.sending(PhotoPreviewActivity.this));
            } else {
                finishWithResult();
            }
            break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // photoUri is saved only once it is set. A restore without it leaves photoUri null.
        if (photoUri != null) {
            outState.putString("photoUri", photoUri.getPath());
        }
        outState.putString("userToken", userToken);
        outState.putInt("imageIndex", imageIndex);
        outState.putInt("targetId", targetId);

        super.onSaveInstanceState(outState);
    }

    private void handlePickedImage(Uri uri) {

        // For a targetId other than -1, the picked Uri goes straight to onResult as if the crop
        // had returned it, skipping the SD card check and rotation.
        if (targetId == -1) {
            if (isSdCardAvailable()) {
                // Rotation is done before the crop intent starts, so the file that is cropped is
                // already turned.
                rotateImageIfNeeded(uri);

                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                // Asks for a 1:1 crop at 300 by 300, with no bitmap in the result, written to the
                // photo_temp_crop file.
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 300);
                intent.putExtra("return-data", false);

                intent.putExtra("output", Uri.fromFile(new File(FileUtil.getAppFolderPath() + "photo_temp_crop")));
                startActivityForResult(intent, 2);
            } else {
                finishWithResult();
            }
        } else {
            Intent intent = new Intent();
            intent.setData(uri);
            onResult(2, RESULT_OK, intent);
        }
    }

    /**
     * Returns null instead of throwing on any failure, so callers need only a null check.
     */
    private Bitmap loadBitmapFromUri(Uri uri, Context context) {
        Bitmap result = null;
        try {
            result = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private void rotateImageIfNeeded(Uri uri) {

        // Uses the Uri's path as a file path; if no file exists there, for example for a content
        // Uri, nothing is rotated.
        File file = new File(uri.getPath());

        if (file.exists()) {
            String path = file.getAbsolutePath();

            int degree = readExifRotation(path);

            // For example, ROTATE_90 loads the image, turns it 90 degrees and saves it over the
            // same path.
            if (degree > 0) {

                Bitmap image = BitmapUtil.loadImage(path);

                image = BitmapUtil.rotate(image, degree);

                BitmapUtil.save(image, path);
            }
        }
    }

    /**
     * Maps EXIF orientation to 90, 180 or 270 degrees. Normal, any other value and an unreadable
     * file all give 0.
     */
    private int readExifRotation(String filePath) {
        int degree = 0;

        try {
            ExifInterface exif = new ExifInterface(filePath);

            final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                break;
            }
        } catch (IOException e) {
            // ignored
        }

        return degree;
    }

    /**
     * Shows a toast when the card is not ready, and callers then start nothing and finish.
     */
    private boolean isSdCardAvailable() {
        // 系统没有SDCard
        if (!FileUtil.isSDCardReady()) {
            ToastUtil.showText(getApplicationContext(), Resources.getString(StringId.error_sdcard_error));
            return false;
        }

        return true;
    }

    /**
     * With imageIndex -1 no result is set, so the caller gets the default RESULT_CANCELED;
     * otherwise it gets RESULT_OK with IMAGE_INDEX and TARGET_ID.
     */
    private void finishWithResult() {

        if (imageIndex != -1) {
            Intent result = new Intent();
            result.putExtra("IMAGE_INDEX", imageIndex);
            result.putExtra("TARGET_ID", targetId);
            setResult(RESULT_OK, result);
        }

        finish();
    }

    /**
     * Keeps its own copy of imageIndex. Both error callbacks let the base class handle the error
     * first, then finish the same way finishWithResult does.
     */
    private class UploadResponseListener extends OnApiResponseListener {

        // 用于判断是否上传到 文件服务器
        private int imageIndex;

        public UploadResponseListener(BaseGameActivity activity, int imageIndex) {
            super(activity);

            this.imageIndex = imageIndex;
        }

        @Override
        public void onRequestApiError(Request request, ApiException exception) {
            super.onRequestApiError(request, exception);

            if (imageIndex != -1) {
                Intent result = new Intent();
                result.putExtra("IMAGE_INDEX", imageIndex);
                result.putExtra("TARGET_ID", targetId);
                setResult(RESULT_OK, result);
            }

            PhotoPreviewActivity.this.finish();
        }

        @Override
        public void onRequestNetError(Request request, IOException exception) {
            super.onRequestNetError(request, exception);

            if (imageIndex != -1) {
                Intent result = new Intent();
                result.putExtra("IMAGE_INDEX", imageIndex);
                result.putExtra("TARGET_ID", targetId);
                setResult(RESULT_OK, result);
            }

            PhotoPreviewActivity.this.finish();
        }

        @Override
        public void onRequestSuccess(Request request, Response response) {

            // Success is always RESULT_OK. With index -1 the result carries a GameUser built by
            // fakeUser from the new icon list, after GameUserManager's list is updated.
            Intent intent = new Intent();

            // 上传到文件服务器
            if (imageIndex == -1) {
                GameFileUploadResponse uploadResponse = (GameFileUploadResponse) response;

                // 更新用户头像列表
                GameUserManager.INSTANCE.updateUserIconList(uploadResponse.getIconList());

                GameUser user = GameUser.fakeUser(uploadResponse.getIconList());
                intent.putExtra("OBJ_GAME_USER", user);
            }

            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
