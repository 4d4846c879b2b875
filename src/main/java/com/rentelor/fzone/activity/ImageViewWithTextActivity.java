/*
 * Shows a set of images in a pager with a read-only caption under them, taking the image URLs,
 * captions and starting position from the launching intent. Selecting a page puts the caption at
 * that same position into the text field. Each page loads its image into a new view sized to the
 * screen, with one loading dialog that is reused while it is showing and closed when a load
 * succeeds or fails. Tapping an image closes the screen. The activity is added to WActivityManager
 * in onCreate and removed in onDestroy.
 */
package com.rentelor.fzone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.squareup.picasso.Callback;
import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;
import com.rentelor.fzone.dialog.LoadingDialog;
import com.rentelor.fzone.pager.viewpager.CustomerViewPager;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.view.imageview.RecyclableImageView;

import io.rong.imkit.util.AndroidEmoji;

import java.util.ArrayList;

public class ImageViewWithTextActivity extends Activity {

    private CustomerViewPager imgPager;
    private PagerAdapter mAdapter;
    private LoadingDialog progressDialog;
    private ArrayList<String> imgList = new ArrayList<>();
    ArrayList<String> textList = new ArrayList<>();
    Handler myHandler = new Handler();
	EditText txtDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_view_with_text);

        WActivityManager.getInstance().addActivity2Stack(this);

        Intent intent = getIntent();
        imgList = intent.getStringArrayListExtra("imgList");
        int itemIndex = intent.getIntExtra("itemIndex", 0);
        // Captions are read by the same positions as imgList, so this list needs an entry for
        // every image position.
        textList = intent.getStringArrayListExtra("textList");
		txtDesc = (EditText) findViewById(R.id.txtDesc);
		// With no key listener the field takes no typed input, so the caption can only change
		// through setText.
		txtDesc.setKeyListener(null);

        imgPager = (CustomerViewPager) findViewById(R.id.imgPager);
        imgPager.setOnPageChangeListener(new CustomerViewPager.PageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                txtDesc.setText(AndroidEmoji.ensure(textList.get(position)));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        mAdapter = new ImageAdapter();

        imgPager.setAdapter(mAdapter);

        imgPager.setCurrentItem(itemIndex);
		// The caption for the starting page is set here directly rather than waiting for a
		// page-selected callback.
		txtDesc.setText(AndroidEmoji.ensure(textList.get(itemIndex)));
    }

    @Override
    protected void onDestroy() {
        WActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the image view itself, so the match is by identity.
            return arg0 == (View) arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final String imgURL = formatUrl(imgList.get(position));
            RecyclableImageView imageView = new RecyclableImageView(ImageViewWithTextActivity.this);
            // The view is attached to the container later, on the main thread, inside getBM; only
            // the returned object identifies the page now.
            getBM(imgURL, imageView, container, position);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * The work is posted to myHandler, which was created with the activity on the main thread,
         * so dialog and view changes run there. The worker thread prepares a looper and quits it
         * before looping, so loop() returns at once and the thread ends.
         */
        private void getBM(final String imgURL, final RecyclableImageView img, final ViewGroup container, final int position) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            starProgressDialog();
                            ImageLoaderUtils.loadImageWithErrorImage(String.format("%s%s%s%s%s", imgURL, "?imageView2/2/w/", LayoutUtils.getScreenWidth(ImageViewWithTextActivity.this), "/h/", LayoutUtils.getScreenHeight(ImageViewWithTextActivity.this)), img, R.drawable.placeholder, new Callback() {
                                @Override
                                public void onSuccess() {
                                    closeProgressDialog();
                                }

                                @Override
                                public void onError() {
                                    closeProgressDialog();
                                }
                            });
                            img.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    ImageViewWithTextActivity.this.finish();
                                }
                            });
                            // Index 0 puts the view behind any page views already in the
                            // container.
                            container.addView(img, 0);
                        }
                    });
                    Looper.myLooper().quit();
                    Looper.loop();
                }

            }).start();
        }

        private String formatUrl(String url) {
            // Everything from the last '?' is cut: "a.jpg?x=1" gives "a.jpg" and "a?b?c" gives
            // "a?b". A '?' at index 0 is kept, since the test is greater than zero.
            return (url.lastIndexOf("?") > 0 ? url.substring(0, url.lastIndexOf("?")) : url);
        }

        final void starProgressDialog() {
            // A new dialog is made only when none is showing, so pages loading at the same time
            // share one dialog and the first load to finish closes it.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = LoadingDialog.create(ImageViewWithTextActivity.this);
                progressDialog.show();
                progressDialog.setCancelable(true);
            }
        }

        final void closeProgressDialog() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Clearing the field lets the next load create a fresh dialog.
                progressDialog = null;
            }
        }
    }
}
