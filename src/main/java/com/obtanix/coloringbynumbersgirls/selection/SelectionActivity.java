/*
 * Lists every picture of MyApplication's image list in a two-column grid of thumbnail and title. A
 * tap stores that model in MyApplication and starts ColoringActivity for a result. onCreate
 * initialises a weekly subscription; if one is found at start-up or bought later, ads are turned
 * off and its ID is recorded. onActivityResult lets the subscription consume its own results
 * first. It then opens the offer dialog when the colouring screen returns OK with show_sub_offer
 * set. The subscription is released in onDestroy.
 */
package com.obtanix.coloringbynumbersgirls.selection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braveren.coloringlib.model.ImageModel;
import com.obtanix.coloringbynumbersgirls.ColoringActivity;
import com.obtanix.coloringbynumbersgirls.MyApplication;
import com.obtanix.coloringbynumbersgirls.R;
import com.obtanix.coloringbynumbersgirls.dialog.DefaultDialog;
import com.obtanix.coloringbynumbersgirls.dialog.IDefaultDialogCallback;
import com.obtanix.coloringbynumbersgirls.imageloader.ImageModelCustom;
import com.obtanix.coloringbynumbersgirls.subscribe.SubscribeCore;
import com.obtanix.coloringbynumbersgirls.subscribe.SubscribeFactory;
import com.obtanix.coloringbynumbersgirls.subscribe.SubscribeListener;
import com.obtanix.coloringbynumbersgirls.subscribe.SubscribeType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The picture grid; the colouring screen may ask back for the weekly subscription offer.
 */
public class SelectionActivity extends AppCompatActivity {
    /**
     * Request code for ColoringActivity; the offer flag is read only for results under this code.
     */
    private static final int REQUEST_COLORING = 1;
    /**
     * Read from MyApplication when the activity object is constructed; the adapter indexes it by
     * position, so its order is the grid order and its size the cell count.
     */
    private final List<ImageModel> imageModels = MyApplication.getInstance().getImageModels();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private SubscribeCore subscribe;
    private DefaultDialog offerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_selection);
        RecyclerView grid = findViewById(R.id.appPictureGrid);
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new PictureAdapter();
        grid.setAdapter(adapter);

        subscribe = SubscribeFactory.getSubscribe(SubscribeType.WEEK, this);
        subscribe.init(new SubscribeListener() {
            @Override
            public void onSubscribedCallback(SubscribeType subscribeType, boolean isTrial, String source) {
                // The recorded ID comes from the one-week string resource, not from the callback's
                // arguments.
                onSubscribed(getString(R.string.subscribe_no_ads_1week_id));
            }

            @Override
            public void checkSubscribedOnInitialized(boolean isSubscribed, SubscribeType type, String subscribeId) {
                // A start-up check that finds no subscription changes nothing, leaving the ad
                // setting as MyApplication has it.
                if (isSubscribed) {
                    onSubscribed(subscribeId);
                }
            }
        });
    }

    private void onSubscribed(String subscribeId) {
        MyApplication.getInstance().setShowAds(false);
        MyApplication.getInstance().setCurrentSubscribeId(subscribeId);
    }

    /**
     * Rebinds the cells, so a picture coloured meanwhile shows its new thumbnail.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A true return means the subscription consumed the result, so neither the superclass nor
        // the colouring check sees it.
        if (subscribe.handelResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The request code and result are tested before data, so other results never reach
        // getBooleanExtra.
        if (requestCode == REQUEST_COLORING && resultCode == RESULT_OK && data.getBooleanExtra("show_sub_offer", false)) {
            showSubOffer();
        }
    }

    private void showSubOffer() {
        String price = subscribe.getPrice();
        // The literal "empty" from getPrice selects the text without a price (the offer test sees
        // this text); any other value is formatted into app_offer_price_text.
        String text = price.equals("empty") ? getString(R.string.app_offer_text) : getString(R.string.app_offer_price_text, price);
        // Kept in a field so the cancel callback can dismiss this dialog; OK starts the purchase
        // and does not dismiss it here.
        offerDialog = DefaultDialog.createDialog()
                .setMainText(text)
                .setOkText(getString(R.string.app_offer_ok))
                .setCancelText(getString(R.string.app_offer_cancel))
                .setDialogCallback(new IDefaultDialogCallback() {
                    @Override
                    public void onOkClick() {
                        subscribe.subscribe(SelectionActivity.this);
                    }

                    @Override
                    public void onCancelClick() {
                        offerDialog.dismiss();
                    }
                });
        offerDialog.show(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscribe.release();
    }

    /**
     * The saved thumbnail <pic>m.png once the picture was coloured, else the picture itself, small.
     */
    private Bitmap loadThumbnail(String picName) {
        // The name of the saved image is derived from the picture's name: pic_1.png becomes
        // pic_1m.png in the private bitmaps directory.
        File saved = new File(getDir("bitmaps", MODE_PRIVATE), picName.replace(".png", "m.png"));
        if (saved.exists()) {
            return BitmapFactory.decodeFile(saved.getPath());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 keeps every fourth pixel each way, so the 200 px wide pic_1.png decodes
        // 50 px wide; a saved file is decoded at full size.
        options.inSampleSize = 4;
        try (InputStream in = getAssets().open(picName)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // A missing asset turns into an unchecked exception, which fails the bind.
            throw new IllegalStateException(e);
        }
    }

    private class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Anonymous subclass because RecyclerView.ViewHolder is abstract; the cell's views are
            // found through itemView on every bind.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.app_picture_item, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The list type is ImageModel, but this cast needs every entry to be an
            // ImageModelCustom, which supplies the title.
            ImageModelCustom model = (ImageModelCustom) imageModels.get(position);
            View cell = holder.itemView;
            ((ImageView) cell.findViewById(R.id.appPictureImage)).setImageBitmap(loadThumbnail(model.getPicName()));
            ((TextView) cell.findViewById(R.id.appPictureTitle)).setText(model.getPictureTitle());
            // Set again on every bind, so a recycled cell opens the model it now shows.
            cell.setOnClickListener(v -> {
                // The started intent carries no extras; the chosen picture reaches the colouring
                // screen only through MyApplication.
                MyApplication.getInstance().setImageModel(model);
                startActivityForResult(new Intent(SelectionActivity.this, ColoringActivity.class), REQUEST_COLORING);
            });
        }

        @Override
        public int getItemCount() {
            return imageModels.size();
        }
    }
}
