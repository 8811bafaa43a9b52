/*
 * Lets a logged-in user type a question, attach up to three images and submit it. Tapping a grid
 * cell opens the PictureSelector gallery with request code 188. onActivityResult stores the picked
 * local paths in askActivityImgResults, which the grid adapter displays, and then setData uploads
 * each file through upLoad. Each successful upload adds its returned URL to ImgUrlLists, and
 * submit sends the text together with that list. The field pos is shared by these steps: 10 means
 * append, and 0 to 2 means replace that slot. It is set before the picker opens and read both when
 * the picker returns and when each upload response arrives.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.ErrorBean;
import com.pelnevik.pelnevik.bean.FileSuccessBean;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.account.verify.GlideEngine;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.interaction.adapter.GridViewAdapter;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.net.HttpCreater;
import com.pelnevik.pelnevik.net.HttpListener;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.GetAccoutUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AskActivity extends BaseActivity implements IBackable {

    @BindView(R.id.fragment_ask_edt)
    EditText editText;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_customer)
    TextView tvCustomer;
    private int themeId;
    /**
     * Intent extra key under which startActivity stores the position argument.
     */
    private static String flag = "position";
    private Activity mContext;
    private String content;
    /**
     * Local image paths shown in the grid; the adapter holds this same list, so
     * notifyDataSetChanged picks up changes made here.
     */
    private List<String> askActivityImgResults = new ArrayList<>();
    /**
     * URL returned by the most recent successful upload, copied into ImgUrlLists at once.
     */
    private String photoImgUrl = "";
    /**
     * Server URLs of the uploaded images, sent with the question in submit.
     */
    private List<String> ImgUrlLists = new ArrayList<>();
    private GridViewAdapter gridViewAdapter;
    /**
     * 10 means new picks are appended; 0, 1 or 2 means the pick replaces that slot in both image
     * lists.
     */
    private int pos = 10;
    @BindView(R.id.gridView)
    GridView gridView;
    /**
     * Replaced as a whole by each picker result in onActivityResult.
     */
    private List<LocalMedia> selectPicList = new ArrayList<>();

    /**
     * Puts position under the "position" key and content under the "url" key before launching.
     */
    public static void startActivity(Activity context, int position, String content) {
        Intent intent = new Intent(context, AskActivity.class);
        intent.putExtra(flag, position);
        intent.putExtra("url", content);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_ask;
    }

    @Override
    protected void initView() {
        themeId = R.style.picture_default_style;
        // Clears the hint by setting an empty SpannableString when the field gains focus; losing
        // focus does not bring the hint back.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SpannableString stringSelect = new SpannableString("");
                    editText.setHint(stringSelect);
                }
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from submit is printed rather than allowed to escape the click
                // handler.
                try {
                    submit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tvCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a contact-support click with the login account, or an empty string when
                // logged out, then opens the live chat page in a WebView.
                CensusHelper.requestCRM(AskActivity.this, "z8", "点击联系客服", "click",  "4", SPManager.getisLogin()? SPManager.getLoginAccount():"");
                WebViewActivity.startActivity(AskActivity.this, javaUrl.JF_LIVE800);
            }
        });
    }

    /**
     * 图片选择
     *
     * @param selectList
     * @param code
     * @param max
     */
    private void setPicType(List<LocalMedia> selectList, int code, int max) {
        // 相册设置主题
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .theme(R.style.picture_default_style)// 主题样式
                .maxSelectNum(max)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(3)// 选择模式
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(code);//结果回调onActivityResult code

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void initData() {
        mContext = this;
        // The adapter is built on askActivityImgResults, so the grid grows or changes as paths are
        // added or replaced there.
        gridViewAdapter = new GridViewAdapter(mContext, askActivityImgResults);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The last visible child counts as the add cell. With 0, 1 or 2 images, the picker
                // limit is 3 minus the count (1 image gives max 2), so the total stays at three.
                // With 3 images, tapping the last cell replaces that slot with one new pick.
                if (i == adapterView.getChildCount() - 1) {
                    if (askActivityImgResults.size() == 3) {
                        pos = i;
                        setPicType(selectPicList, 188, 1);
                    } else {
                        pos = 10;
                        if (askActivityImgResults.size() == 0) {
                            setPicType(selectPicList, 188, 3);
                        } else if (askActivityImgResults.size() == 1) {
                            setPicType(selectPicList, 188, 2);
                        } else if (askActivityImgResults.size() == 2) {
                            setPicType(selectPicList, 188, 1);
                        }
                    }
                } else if (askActivityImgResults.size() != 0) {
                    pos = i;
                    setPicType(selectPicList, 188, 1);
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return is handled, so cancelling the picker leaves both lists and pos
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片、视频、音频选择结果回调
                    selectPicList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为ture
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    for (LocalMedia media : selectPicList) {
                        Log.i("图片-----》", media.getPath());
                        // In append mode every picked path is added. Otherwise each path
                        // overwrites slot pos, and the picker was limited to one item in that
                        // case.
                        if (pos == 10) {
                            askActivityImgResults.add(media.getPath());
                        } else if (pos == 0) {
                            askActivityImgResults.set(0, media.getPath());
                        } else if (pos == 1) {
                            askActivityImgResults.set(1, media.getPath());
                        } else if (pos == 2) {
                            askActivityImgResults.set(2, media.getPath());
                        }
                    }
                    // Uploads the new picks; the server URLs come back asynchronously in upLoad.
                    setData(0, selectPicList);
                    break;
            }
        }
    }

    private void setData(int code, List<LocalMedia> selectList) {
        for (int i = 0; i < selectList.size(); i++) {
            LocalMedia media = selectList.get(i);
            String pictureType = media.getMimeType();
            String eimgPath;
            // Picks the file to upload. A cropped but uncompressed image uses the crop path, any
            // compressed image uses the compress path, and all others use the original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                eimgPath = media.getCutPath();//裁剪图片地址在这里
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                eimgPath = media.getCompressPath();//压缩图片地址在这里
            } else {
                // 原图
                eimgPath = media.getPath();//原图地址在这里
            }
            if (media.isCompressed()) {
                // Sizes are logged in whole kilobytes by integer division, so 250000 bytes logs as
                // 244k.
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }
            Log.i("原图地址::", media.getPath());
            Log.i("path image result:", new File(media.getPath()).length() / 1024 + "k");

            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            // Each image is uploaded in its own request. An exception is printed so the loop still
            // reaches the remaining images.
            try {
                upLoad(eimgPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The grid is refreshed only for image MIME types, once per processed item.
            if (PictureMimeType.isHasImage(pictureType)) {
                gridViewAdapter.notifyDataSetChanged();
            }
        }
    }


    private void upLoad(String path) {
        // Each call shows the loading dialog, so picking three images starts three uploads in a
        // row.
        showLoadingDialog("正在上传，请稍后...");
        File file = new File(path);
        // Sends the file as the multipart field "file" to the upload endpoint.
        HttpCreater.postMultipart(javaUrl.fileUpload()).addParam("file", file).callback(FileSuccessBean.class, new HttpListener<FileSuccessBean>() {
            @Override
            public void onSuccess(ResultData<FileSuccessBean> result) {
                super.onSuccess(result);
                try {
                    // Parses the raw response text and expects a "result" object carrying
                    // isSuccess, returnUrl and msg.
                    JSONObject jsonObject = new JSONObject(result.origin);
                    JSONObject j = jsonObject.getJSONObject("result");
                    // The dialog is closed once the result is read or on a network error. A JSON
                    // failure leaves it open.
                    dismissLoadingDialog();
                    if (j.optBoolean("isSuccess")) {
                        photoImgUrl = j.optString("returnUrl");
                        // Appends when in append mode or when the slot does not exist yet. For
                        // example, replacing slot 2 while only two URLs are stored gives pos 2 >=
                        // size 2, so the URL is appended.
                        if (pos == 10 || pos >= ImgUrlLists.size()) {
                            ImgUrlLists.add(photoImgUrl);
                        } else if (pos == 0) {
                            ImgUrlLists.set(0, photoImgUrl);
                        } else if (pos == 1) {
                            ImgUrlLists.set(1, photoImgUrl);
                        } else if (pos == 2) {
                            ImgUrlLists.set(2, photoImgUrl);
                        }
                        Log.d(TAG, "ImgUrlLists: " + ImgUrlLists.toString());
                    } else {
                        ToastUtil.showToast(j.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // A network failure closes the dialog and shows an upload-failed toast;
                // ImgUrlLists is left unchanged.
                dismissLoadingDialog();
                ToastUtil.showToast("图片上传失败，请检查网络。。。");
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        // Toolbar title for this screen.
        return "提问";
    }


    private void submit() {
        content = editText.getText().toString();
        // Login is checked before the text, so a logged-out user sees only the not-logged-in
        // toast.
        if (!SPManager.getisLogin()) {
            ToastUtil.showToast("未登录！");
            return;
        }
        // Trimming means text made only of whitespace is rejected as empty.
        if (content.trim().isEmpty()) {
            ToastUtil.showToast("问题描述不能为空~");
            return;
        }
        // Applies the default schedulers and binds the request to ActivityEvent.DESTROY so it is
        // disposed with the activity. A loading indicator is shown while the request runs, and
        // results are delivered on the main thread, where the toasts and navigation must happen.
        HttpManage.createFreeQuestion(content, ImgUrlLists, GetAccoutUtil.returnAccount()).toObservable()
                .compose(TransformUtils.<String>defaultSchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))//绑定生命周期，防止内存泄露
                .compose(TransformUtils.<String>showLoading(mContext, getString(R.string.loading)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String responseBody) throws Exception {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // On success, returns to MainActivity with the argument 9, clearing the
                        // activities above it, and closes this screen.
                        if (jsonObject.optBoolean("success")) {
                            ToastUtil.showToast("提问成功");
                            MainActivity.startActivityForCleanTop(mContext, 9);
                            finish();
                        } else {
                            // On failure, parses the "error" field into an ErrorBean and shows its
                            // message.
                            ErrorBean errBean = JsonUtil.fromJson(new JSONObject(responseBody).optString("error"), ErrorBean.class);
                            ToastUtil.showToast(errBean.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // In RxJava 2, an exception thrown by the success consumer, such as a JSON
                        // parse error, is also delivered here, so it shows the same generic toast.
                        ToastUtil.showToast("请求异常");
                    }
                });
    }


}
