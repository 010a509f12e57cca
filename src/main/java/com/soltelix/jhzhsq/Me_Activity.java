/*
 * Runs the account screen as a fragment. It reads the stored login state, housing label and photo
 * name, and uses them to set the header text, the header's tag and the avatar. One onClick handles
 * every clickable view, and most screens are gated on the stored state through checkLogin (state 0
 * blocks) or checkHousing (states 0 and 1 block). The camera row creates a MediaStore entry held
 * in mPath. The hosting activity must pass request code 10 to onMeActivityResult, which turns
 * mPath into a file path and hands it to RegisterActivity.
 */
package com.soltelix.jhzhsq;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltelix.face.RegisterActivity;
import com.soltelix.jhzhsq.adapter.ImageLoadUtils;
import com.soltelix.jhzhsq.dialog.ToastUtil;
import com.soltelix.jhzhsq.view.CircleImageView;
import com.soltelix.util.PrefrenceUtils;
import com.soltelix.util.Util;

public class Me_Activity extends Fragment implements View.OnClickListener {

    private RelativeLayout address, myorder, my_hous, openrecord, rel_layout12;
    private RelativeLayout numberLayout;
    private CircleImageView me_image;
    /**
     * Handle returned by ImageLoadUtils.initImageLoad in onCreateView and passed back into each
     * loadImage call.
     */
    private Object[] imageLoadObj;
    private TextView textView12;
    /**
     * Cached root view. onCreateView builds it only while it is null, so later calls return the
     * same view with its listeners already attached.
     */
    private View mView;
    private Context mContext;
    /**
     * Content Uri of the pending camera photo. It is set on the camera click, kept across
     * recreation by onSaveInstanceState, and read by onMeActivityResult.
     */
    private Uri mPath;
    private SwipeRefreshLayout main_srl_view;

    /**
     * Re-reads the stored values on every call, so the first onCreateView and each refresh both
     * update the header and avatar. Nothing happens before onCreateView has set mContext.
     */
    private void inResume() {
        {
            if (mContext != null) {
                // The state is stored as text and parsed here. Values other than 0, 1 and 2 leave
                // the previous text and tag in place.
                int state = Integer.parseInt(PrefrenceUtils.getStringUser("state",
                        mContext));
                switch (state) {
                    case 0:
                        // The tag mirrors the case so that onClick can choose the target screen
                        // without reading preferences again.
                        textView12.setTag(0);
                        textView12.setText("登录/注册");
                        break;
                    case 1:
                        textView12.setTag(1);
                        textView12.setText("您尚未认证（点击认证房屋）");
                        break;
                    case 2:
                        textView12.setTag(2);
                        textView12
                                .setText("" + PrefrenceUtils.getStringUser("HOUSING", mContext));
                        break;
                    default:
                        break;
                }
                String url = PrefrenceUtils.getStringUser("photo", mContext);

                // A stored photo name of "0" is treated as no photo. Any other name is appended to
                // the image base path and loaded into the round avatar.
                if (!url.equals("0")) {
                    ImageLoadUtils.loadImage(imageLoadObj, "https://203.0.113.10:8080/images/" + url,
                            me_image);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment's view can be requested again after it was torn down. Reusing mView avoids a
        // second inflate and keeps the listeners, but a savedInstanceState passed on a later call
        // is not read.
        if (mView == null) {
            mContext = getActivity();
            // Restores the camera Uri, so a result that arrives after the activity was recreated
            // still finds its photo entry.
            if (savedInstanceState != null) {
                mPath = savedInstanceState.getParcelable("mPath");
            }
            mView = inflater.inflate(R.layout.me_layout, container, false);
            imageLoadObj = ImageLoadUtils.initImageLoad(mContext);
            initView();
            inResume();
        }
        return mView;

    }

    /**
     * Public entry for the host to re-read the stored state. It only updates the header and the
     * avatar.
     */
    public void refresh() {
        inResume();
    }

    private void initView() {
        main_srl_view = mView.findViewById(R.id.main_srl_view);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe reloads nothing here. The spinner is simply hidden two seconds later.
                main_srl_view.postDelayed(new Runnable() {

                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        // Activity.isDestroyed exists only from API 17, which is why NewApi is
                        // suppressed here. getActivity() returns null once the fragment is
                        // detached, so that is checked first.
                        if (isAdded() && !getActivity().isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                        }
                    }
                }, 2000);
            }
        });
        // 设置下拉进度的主题颜色
        main_srl_view.setColorSchemeResources(R.color.black, R.color.black,
                R.color.black);
        // 设置下拉进度的背景颜色
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);

        textView12 = mView.findViewById(R.id.textView12);
        textView12.setOnClickListener(this);
        me_image = mView.findViewById(R.id.me_image);

        my_hous = mView.findViewById(R.id.my_hous);
        myorder = mView.findViewById(R.id.myorder);
        address = mView.findViewById(R.id.address);
        openrecord = mView.findViewById(R.id.openrecord);
        rel_layout12 = mView.findViewById(R.id.rel_layout12);
        numberLayout = mView.findViewById(R.id.number_layout);
        me_image.setOnClickListener(this);
        my_hous.setOnClickListener(this);
        myorder.setOnClickListener(this);
        address.setOnClickListener(this);
        openrecord.setOnClickListener(this);

        // Every direct child of this layout gets the same listener. This is how ids such as
        // rel_layout2, rel_layout3 or number_layout can reach onClick without a findViewById of
        // their own.
        LinearLayout layout = mView.findViewById(R.id.layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setOnClickListener(this);
        }

        Util.showIntro(getActivity(), me_image, "me_image", "个人信息", "点击进入查看我的信息");
    }

    @Override
    public void onClick(View v) {
        // One switch serves every clickable view. The cases differ by which gate they pass through
        // first: checkLogin, checkHousing or none.
        switch (v.getId()) {
            case R.id.my_hous:
                checkLogin(HousingList.class);
                break;
            case R.id.myorder:
                checkHousing(OrderActivity.class);
                break;
            case R.id.address:

                checkHousing(AddressManageActivity1.class);

                break;
            case R.id.openrecord:// 开门记录
                checkHousing(OpenDoorRecordActivity.class);
                break;
            case R.id.textView12:
                // The tag is set only by inResume. If no state from 0 to 2 has been applied, the
                // tag is null and the click does nothing.
                Integer tag = (Integer) v.getTag();
                switch (tag == null ? -1 : tag) {
                    case 0:
                        openActivity(Login_Activity.class);
                        break;
                    case 1:
                        openActivity(HousingAuthorityActivity.class);
                        break;
                    case 2:
                        openActivity(HousingList.class);
                        break;
                    default:
                        break;
                }
                break;

            case R.id.me_image:
                checkLogin(MemberInfoActivity.class);
                break;
            case R.id.re_bjrecord:// 布防撤防记录
                openActivity(SmartHomeActivity.class);
                break;
            case R.id.rel_layout12:
                // 申明相机的intent
                Intent getImageByCamera = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // These extra keys lie outside the standard capture contract, so the camera app
                // may ignore them. Only EXTRA_OUTPUT below decides where the photo goes.
                getImageByCamera.putExtra("android.intent.extras.CAMERA_FACING", 1);
                getImageByCamera.putExtra("autofocus", true);
                getImageByCamera.putExtra("fullScreen", false);
                getImageByCamera.putExtra("showActionIcons", false);

                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // Creates an empty MediaStore entry in advance so the camera writes straight to
                // it. mPath has to survive until onMeActivityResult reads it for request code 10,
                // so onSaveInstanceState keeps it when the screen is recreated.
                mPath = getActivity().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, mPath);
                // Started on the activity rather than the fragment, so the result reaches the
                // activity's onActivityResult with code 10. That method has to forward it to
                // onMeActivityResult.
                getActivity().startActivityForResult(getImageByCamera, 10);
                break;
            case R.id.rel_layout11:// 移动室内机
                checkHousing(IndoorUnitActivity.class);
                break;
            case R.id.rel_layout2:// 租约信息
                checkLogin(MyHouseLeaseList.class);
                break;
            case R.id.rel_layout3:// 设置
                // The service number is written to contacts only when it differs from the stored
                // old value; for example, "123" against "123" skips the insert. A failure is
                // printed and the settings screen still opens.
                String phoneNum = PrefrenceUtils.getStringUser("SERVICEPHONE", mContext);
                String phoneNum_old = PrefrenceUtils.getStringUser("SERVICEPHONE_OLD", mContext);
                if (!phoneNum_old.equals(phoneNum)) {
                    try {
                        Util.insertContacts(mContext, phoneNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                openActivity(SetActivity.class);

                break;
            case R.id.rel_layout10://设置密码
                checkLogin(SetPwdActivity.class);
                break;
            case R.id.number_layout:// 固话呼叫
                openActivity(FixedPhoneActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Only state "0" counts as logged out. Any other value, including 1 for an unverified house,
     * opens the target screen.
     */
    private void checkLogin(Class<?> aClass) {
        String state = PrefrenceUtils.getStringUser("state", mContext);
        if (state.equals("0")) {
            ToastUtil.showMessage(mContext, "请先登录");
            openActivity(Login_Activity.class);
        } else {
            openActivity(aClass);
        }
    }

    /**
     * State "0" leads to login and "1" to the housing list for verification. Any other value opens
     * the target, so state 2 on myorder opens OrderActivity.
     */
    private void checkHousing(Class<?> aClass) {
        String state = PrefrenceUtils.getStringUser("state", mContext);
        if (state.equals("0")) {
            ToastUtil.showMessage(mContext, "请先登录");
            openActivity(Login_Activity.class);
        } else if (state.equals("1")) {
            ToastUtil.showMessage(mContext, "请先认证房屋");
            openActivity(HousingList.class);
        } else {
            openActivity(aClass);
        }
    }

    /**
     * Uses mContext, so it depends on onCreateView having run first.
     */
    public void openActivity(Class<?> pClass) {
        startActivity(new Intent(mContext, pClass));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores mPath even when it is null. onCreateView reads it back under the same key.
        outState.putParcelable("mPath", mPath);
    }

    /**
     * Request code 10 has to match the one used when the camera was started. mPath is resolved to
     * a file path, and RegisterActivity receives it with the stored mobile and unit values. When
     * no photo was taken, the empty entry made for it is deleted.
     */
    public void onMeActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls the fragment's own onActivityResult first. The method is public so that the
        // activity can forward results to it.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            // RESULT_OK is a static constant read through the instance. Any other result code,
            // such as a cancel, falls through to the delete branch.
            if (getActivity().RESULT_OK == resultCode) {
                String filename = getPath(mPath);
                Intent it = new Intent(getActivity(), RegisterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("imagePath", filename);
                bundle.putString("MOBILE", PrefrenceUtils.getStringUserOrEmpty("MOBILE",
                        getActivity()));
                bundle.putString("UNITID", PrefrenceUtils.getStringUserOrEmpty("UNITID",
                        getActivity()));
                it.putExtras(bundle);
                getActivity().startActivity(it);
            } else if (mPath != null) {
                // Removes the placeholder created on the camera click, so a cancelled capture
                // leaves no empty image entry.
                getActivity().getContentResolver().delete(mPath, null, null);
            }
        }
    }

    /**
     * Has two routes. From KitKat on, a document Uri is split into type and id and looked up in
     * the media table; for example, the id "image:42" gives type image and the selection _id=?
     * with argument 42. Any other Uri is queried directly for its DATA column.
     */
    private String getPath(Uri uri) {
        String img_path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(getActivity(), uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            String type = split[0];
            // Types other than image, video and audio leave contentUri null and still go on to
            // getDataColumn.
            Uri contentUri = null;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                return null;
            } else if ("audio".equals(type)) {

                return null;
            }
            String selection = "_id=?";
            String[] selectionArgs = new String[]{
                    split[1]
            };
            img_path = getDataColumn(getActivity(), contentUri, selection, selectionArgs);
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            // managedQuery hands the cursor's lifecycle to the activity, so it is not closed here.
            Cursor actualimagecursor = getActivity().managedQuery(uri, proj,
                    null, null, null);
            int actual_image_column_index = actualimagecursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            img_path = actualimagecursor
                    .getString(actual_image_column_index);
            // Keeps only paths ending in .jpg or .png in any case by comparing the last four
            // characters. "/x/a.JPG" passes, while "/x/a.jpeg" yields null.
            String end = img_path.substring(img_path.length() - 4);
            if (0 != end.compareToIgnoreCase(".jpg")
                    && 0 != end.compareToIgnoreCase(".png")) {
                img_path = null;
            }
        }
        return img_path;

    }

    /**
     * Reads the _data column of the first matching row. It returns null when the query gives no
     * cursor or no rows, and the finally block closes the cursor on every path, including a throw.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

}
