/*
 * Fills the pictures tab with the drawings of one patent. onCreateView starts a getAllPic request
 * with the "pn" and "pdy" arguments and the account credentials, and returns the view at once.
 * When the answer arrives, the host PatentDetailsActivity parses it, and each image is added to
 * the list followed by its name. The no-image view is shown only when the parsed list of URLs is
 * empty.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsimage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.PatentDetailsActivity;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsimage.bean.DetailImageBean;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseFragment;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.ImageLoader;

import rx.Subscriber;

/**
 * The pictures tab: every drawing of the patent (getAllPic) with its name.
 */
public class DetailsImageFragment extends BaseFragment {

    private LinearLayout imageList;
    private TextView noImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_details_image, container, false);
        imageList = rootView.findViewById(R.id.details_image_list);
        noImageView = rootView.findViewById(R.id.no_image);
        // The fragment's arguments must hold "pn" and "pdy"; the token and secret key are read
        // from the host activity.
        IndexRepository.getInstance().getAllPic(getArguments().getString("pn"), getArguments().getString("pdy"),
                AccountUtils.getToken(getActivity()), AccountUtils.getSecretKey(getActivity()), new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                        // Parsing is left to the host, so this fragment has to sit inside a
                        // PatentDetailsActivity for the cast to succeed.
                        DetailImageBean bean = ((PatentDetailsActivity) getActivity()).parseImageList(s);
                        // A null bean leaves the tab unchanged; a bean with no URL list shows its
                        // message, and the no-image view is not touched.
                        if (bean == null || bean.getImageUrls() == null) {
                            if (bean != null) ToastUtils.show(bean.getMessage());
                            return;
                        }
                        // Names are read at the same index as the URLs, so image i is always
                        // followed by name i.
                        for (int i = 0; i < bean.getImageUrls().size(); i++) {
                            ImageView imageView = new ImageView(getActivity());
                            // Lets the view's height follow the loaded image's aspect ratio
                            // instead of staying fixed.
                            imageView.setAdjustViewBounds(true);
                            ImageLoader.load(getActivity(), imageView, bean.getImageUrls().get(i));
                            imageList.addView(imageView);
                            TextView nameView = new TextView(getActivity());
                            nameView.setText(bean.getImageNames().get(i));
                            imageList.addView(nameView);
                        }
                        // Checked after the loop, so an answer whose URL list is empty shows the
                        // placeholder, and any other answer hides it.
                        noImageView.setVisibility(bean.getImageUrls().isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
        return rootView;
    }
}
