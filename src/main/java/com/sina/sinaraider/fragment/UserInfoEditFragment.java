/*
 * Shows the signed-in user's avatar and nickname from UserManager and lets the user change either.
 * Tapping the nickname row starts UserEditNickNameActivity through the activity with request
 * 10001, which onActivityResult handles by reloading the nickname; tapping the avatar opens an
 * action sheet with a PhotoPickListener. Results for FROMROOT and FROMCAPTURE go through
 * handlePickedImage to cropImage, which stores a downsampled, upright copy in MediaStore and
 * starts the system crop activity for a 250×250 bitmap under FROMCAMERA. That bitmap is saved as
 * Avatar.jpg and passed to UserInfoSaveTask through AttendConfirmDialog, and while resumed the
 * fragment refreshes both views on user-info changes.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.UserEditNickNameActivity;
import com.sina.sinaraider.util.ImageSaveUtils;
import com.sina.sinaraider.custom.view.ActionSheetBuilder;
import com.sina.sinaraider.sharesdk.UserInfoListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;

import java.io.File;
import java.io.IOException;

public final class UserInfoEditFragment extends BaseFragment implements View.OnClickListener, UserInfoListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because bindViews, run from onCreateView, sets its message.
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.shouldInflateView()) {
            rootView = inflater.inflate(R.layout.userinfo_edit_fragment, container, false);
            bindViews(rootView);
        }
        return rootView;
    }

    private void bindViews(View view) {
        nicknameRow = view.findViewById(R.id.user_nickname_ly);
        nicknameRow.setOnClickListener(this);
        nicknameText = (TextView)view.findViewById(R.id.user_nickname);
        headerView = (SimpleDraweeView)view.findViewById(R.id.user_header_view);
        headerView.setOnClickListener(this);
        // Placeholder image until refreshHeader loads the stored URL in onResume.
        headerView.setImageResource(R.drawable.person_head_icon);
        loadingDialog.setMessage(R.string.userinfo_header_uploading);
    }

    private View nicknameRow;
    private TextView nicknameText;
    private SimpleDraweeView headerView;
    LoadingDialog loadingDialog;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_nickname_ly) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), UserEditNickNameActivity.class);
            // Request code 10001 matches the nickname branch in onActivityResult.
            getActivity().startActivityForResult(intent, 10001);
        } else if (id == R.id.user_header_view) {
            showPhotoPicker();
        }
    }

    private void showPhotoPicker() {
            // The sheet offers a cancel button and two choices, pick photo then take photo, and
            // closes on outside touches.
            ActionSheetBuilder.createBuilder(getActivity(), getChildFragmentManager())
                    .setCancelButtonTitle(getString(R.string.userinfo_cancel))
                    .setOtherButtonTitles(getString(R.string.userinfo_pick_photo), getString(R.string.userinfo_take_photo))
                    .setCancelableOnTouchOutside(true)
                    .setListener(new PhotoPickListener(UserInfoEditFragment.this))
                    .show();
    }

    private void refreshNickname() {
        String nickname = UserManager.getInstance().getCurrentNickName();
        // An empty stored nickname keeps whatever the view already shows.
        if (!TextUtils.isEmpty(nickname)) {
            nicknameText.setText(nickname);
        }
    }

    private void refreshHeader() {
        String url = UserManager.getInstance().getCurrentHeadUrl();
        headerView.setImageURI(Uri.parse(url));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = getActivity();
        // Only RESULT_OK results are handled; other result codes are ignored.
        if (resultCode == activity.RESULT_OK) {
            if (requestCode == FROMCAMERA) {
                if (data != null) {
                    // The crop request sets return-data, so the cropped bitmap arrives in the
                    // "data" extra; missing data or a missing bitmap ends handling quietly.
                    Bitmap photo = data.getParcelableExtra("data");
                    if (photo == null) {
                        return;
                    }
                    // The bitmap is written to Avatar.jpg and recycled, since the upload uses only
                    // the saved file path.
                    String imagePath = ImageSaveUtils.saveBitmap(getActivity(), "Avatar.jpg", photo);
                    if (!photo.isRecycled()) {
                        photo.recycle();
                    }
                    uploadHeader(imagePath);
                }
            } else if (requestCode == FROMROOT) {
                // Extras and data Uri are copied into a fresh Intent so handlePickedImage can
                // prefer the Uri and fall back to a bitmap extra.
                Intent intent = new Intent();
                if (data.getExtras() != null) {
                    intent.putExtras(data.getExtras());
                }
                if (data.getData() != null) {
                    intent.setData(data.getData());
                }
                handlePickedImage(intent);
            } else if (requestCode == FROMCAPTURE) {
                Intent intent = new Intent();
                if (data.getExtras() != null) {
                    intent.putExtras(data.getExtras());
                }
                if (data.getData() != null) {
                    intent.setData(data.getData());
                }

                handlePickedImage(intent);
            } else if (requestCode == 10001) {
                String nickname = UserManager.getInstance().getCurrentNickName();
                if (!TextUtils.isEmpty(nickname)) {
                    nicknameText.setText(nickname);
                }
            }
        }
    }

    /**
     * A data Uri goes straight to cropping; otherwise a bitmap in the "data" extra is inserted
     * into MediaStore and the returned content Uri string is cropped. Without either, nothing
     * happens.
     */
    private void handlePickedImage(Intent pickedImageIntent) {
        if (pickedImageIntent != null) {
            Uri uri = pickedImageIntent.getData();
            if (uri != null) {
                cropImage(uri);
            } else {
                Bundle bundle = pickedImageIntent.getExtras();
                if (bundle != null) {
                    Bitmap bitmap = bundle.getParcelable("data");
                    if (bitmap != null) {
                        String path = MediaStore.Images.Media.insertImage(this.getActivity()
                                        .getContentResolver(), bitmap, null,
                                null);
                        if (path != null) {
                            cropImage(Uri.parse(path));
                        }
                        // Recycled after insertion, because cropping reads the MediaStore copy
                        // rather than this bitmap.
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    private void cropImage(Uri imageUri) {
        // Asks for a 1:1 JPEG crop of 250×250 with face detection off and the bitmap returned in
        // the result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 输出格式
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        String sourcePath = ImageSaveUtils.getPathFromUri(getActivity(), imageUri);
        // When the source resolves to a file path, it is decoded downsampled and rotated upright,
        // and the copy is stored in MediaStore; if that yields a path, the crop uses that copy
        // instead of the original Uri.
        Bitmap photo = sourcePath != null ? decodeSampledBitmap(sourcePath) : null;
        String path = photo == null ? null : MediaStore.Images.Media.insertImage(getActivity()
                .getContentResolver(), photo, null, null);
        if (path != null && path.length() > 0) {
            imageUri = Uri.parse(path);
        }
        // on KitKat and later, crop from the resolved file path
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String realPath = ImageSaveUtils.getPathFromUri(getActivity(), imageUri);
            // If no file path resolves, the crop falls back to the Uri itself.
            intent.setDataAndType(realPath != null ? Uri.fromFile(new File(realPath)) : imageUri, "image/*");
        } else {
            ImageSaveUtils.getPathFromUri(getActivity(), imageUri);
            intent.setDataAndType(imageUri, "image/*");
        }
        // Started from the fragment, so the cropped result reaches this onActivityResult under
        // FROMCAMERA.
        startActivityForResult(intent, FROMCAMERA);
    }

    /**
     * Reads the EXIF rotation and sample size from the file, decodes with sampling only when the
     * size is positive, and rotates the result; a failed decode returns null.
     */
    public static Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int degree = readRotation(path);
        int sampleRate = calcSampleSize(path);
        if (sampleRate > 0) {
            options.inSampleSize = sampleRate;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : rotateBitmap(degree, bitmap);
    }

    /**
     * A bounds-only decode gives the dimensions, and 4 bytes per pixel is compared with an eighth
     * of the heap limit. Example: 64 MiB limit gives a budget of 8,388,608; a 4000×3000 image
     * needs 48,000,000, so 48,000,000 / 8,388,608 = 5. A result of 1 is raised to 2, and an image
     * within budget returns 0.
     */
    private static int calcSampleSize(String path) {
        int maxMemory = (int)Runtime.getRuntime().maxMemory();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int alloc = height * width * 4;
        if (alloc > maxMemory / 8) {
            int cpySize = alloc / (maxMemory / 8);
            int sampleRate = (int)Math.ceil((float)cpySize);
            // 控制压缩比
            return sampleRate < 2 ? 2 : sampleRate;
        }
        return 0;
    }

    /**
     * Maps the EXIF orientations for 90, 180 and 270 degrees to those angles; any other value, or
     * an unreadable file, gives 0.
     */
    public static int readRotation(String path) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Returns a new, filtered bitmap rotated by the given degrees about the origin over the full
     * source size.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, true);
        return bitmap;
    }

    private void uploadHeader(String imagePath) {
        // The upload runs as a UserInfoSaveTask on the saved image path, given to
        // AttendConfirmDialog.
        new AttendConfirmDialog(getActivity(), new UserInfoSaveTask(this, imagePath));
    }

    /**
     * The crop result uses FROMCAMERA; FROMROOT and FROMCAPTURE carry images still to be cropped.
     */
    private static final int FROMCAMERA = 10020;
    private static final int FROMROOT = 10018;
    private static final int FROMCAPTURE = 10019;

    public boolean isPickerShowing() {
        // Reads the static action sheet held by ActionSheetBuilder.
        return ActionSheetBuilder.actionSheet.isShowing();
    }

    public boolean handleBack(int keyCode, KeyEvent event) {
        // Back dismisses the action sheet and is consumed; other keys are left to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActionSheetBuilder.actionSheet.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause so no user-info callback reaches a paused fragment.
        RunningEnvironment.getInstance().removeUIListener(UserInfoListener.class, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers after super.onResume, then reloads avatar and nickname in case they changed
        // while paused.
        RunningEnvironment.getInstance().addUIListener(UserInfoListener.class, this);
        refreshHeader();
        refreshNickname();
    }


    @Override
    public void onUserInfoChanged(String info) {
        // Logs the event and reloads both avatar and nickname; the info argument is not used.
        com.sina.engine.base.util.LogUtils.log("AI", "onUserInfoChanged");
        refreshHeader();
        refreshNickname();
    }
}
