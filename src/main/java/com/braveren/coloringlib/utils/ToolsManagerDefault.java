/*
 * Saves, shares and rates on behalf of one Context, which must be an Activity wherever a snackbar
 * is shown. save() writes the bitmap as a PNG to a new file from FileUtil in the folder named by
 * saveFolderName, asks the media scanner to index it, and reports the result in a snackbar. The
 * bitmap share() writes a PNG into the cache "images" directory and hands it to other apps through
 * a FileProvider content URI. rate() chains two levels of dialogs that end in either the mail
 * composer or the store page.
 */
package com.braveren.coloringlib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.braveren.coloringlib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ToolsManagerDefault implements IToolsManager {
    /**
     * Kept for the object's whole life and used for resources, files, broadcasts and starting
     * activities.
     */
    private Context context;

    public ToolsManagerDefault(Context context) {
        this.context = context;
    }

    @Override
    public void save(Bitmap bitmap) {
        // If this check fails, nothing is saved and no message is shown. On success the granted
        // flag is stored in FileUtil before saveImage reads it back.
        if (FileUtil.checkPermissionWRITE_EXTERNAL_STORAGE(context))
        {
            FileUtil.setPermissionWriteGranted(true);
            saveImage(bitmap);
        }
    }

    private void saveImage(Bitmap bmp){
        if(FileUtil.isPermissionWriteGranted())
        {
            // getNewFile may return null, and that case shows save_image_error below.
            File file = FileUtil.getNewFile(context, context.getResources().getString(R.string.saveFolderName));

            if(file != null){
                // A null bitmap throws IllegalArgumentException before any output stream is
                // opened.
                if (bmp == null) {
                    throw new IllegalArgumentException("bmp should not be null");
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 is ignored.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    // The stream is flushed and closed before the broadcast so the scanner reads a
                    // complete file. On IOException the partial file is deleted and
                    // save_image_error is shown.
                    fos.flush();
                    fos.close();
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    showSnackbar(context.getResources().getString(R.string.save_image_snackbar));
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    showSnackbar(context.getResources().getString(R.string.save_image_error));
                }
            }
            else {
                showSnackbar(context.getResources().getString(R.string.save_image_error));
            }

        }
        else
            showSnackbar(context.getResources().getString(R.string.permission_message));
    }

    private void showSnackbar(String str){
        // Casts context to Activity, so any other Context throws ClassCastException. Anchoring to
        // the decor's root view places the snackbar over the whole window.
        Snackbar.make(((Activity)context).getWindow().getDecorView().getRootView(), str, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void share(Bitmap bitmap, String imageTitle, String packageName) {
        if (bitmap != null){
            try {
                // getUriForFile throws IllegalArgumentException unless this directory is covered
                // by the provider registered under packageName + ".fileprovider".
                File file = new File(context.getCacheDir(),"images");
                file.mkdirs();
                // imageTitle becomes the file name. For example, "cat" gives images/cat.png under
                // the cache dir, and a later share with the same title overwrites that file.
                String path = file + "/" + imageTitle + ".png";
                FileOutputStream stream = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();

                // Rebuilds the same path that was just written, so newFile points at the saved
                // PNG.
                File imagePath = new File(context.getCacheDir(), "images");
                File newFile = new File(imagePath, imageTitle + ".png");
                Uri contentUri = FileProvider.getUriForFile(context,context.getPackageName() + ".fileprovider", newFile);

                if (contentUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
                    // The MIME type comes from the provider through the content resolver, for
                    // example image/png for a .png file.
                    shareIntent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    // The packageName argument travels as the share's accompanying text.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, packageName);
                    context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_via)));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void share(String title, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_via)));
    }

    @Override
    public void rate() {
        // The first dialog asks whether the user likes the app. "No" opens a dialog offering mail
        // via showMail, and "yes" opens one offering the store via showMarket.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setMessage(R.string.rate_like);

        alert.setNegativeButton(R.string.rate_like_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setMessage(R.string.rate_mail);
                alert.setNegativeButton(R.string.rate_mail_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                alert.setPositiveButton(R.string.rate_mail_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showMail();
                        dialog.dismiss();
                    }
                });
                alert.create().show();
                // The follow-up dialog is shown before this one is dismissed, so the user sees it
                // replace the first.
                dialog.dismiss();
            }
        });

        alert.setPositiveButton(R.string.rate_like_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setMessage(R.string.rate_market);
                alert.setNegativeButton(R.string.rate_market_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                alert.setPositiveButton(R.string.rate_market_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showMarket(context.getPackageName());
                        dialog.dismiss();
                    }
                });
                alert.create().show();
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    public void showMail() {
        // Subject and body are percent-encoded with Uri.encode so spaces or '&' cannot break the
        // query. The address is inserted as it is.
        Uri uri = Uri.parse("mailto:"+ context.getString(R.string.mail_email) +"?subject=" +
                Uri.encode(context.getString(R.string.mail_subject))+"&body="
                + Uri.encode(context.getString(R.string.mail_body)));
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(uri);
        context.startActivity(Intent.createChooser(emailIntent, "Send email"));
    }

    public void showMarket(String packageName) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);

        // The same package name fills both the toID and fromID parameters, without URL encoding.
        goToMarket.setData(Uri
                .parse("https://redirect.example/redirect.php?toID=" + packageName +"&fromID=" + packageName));
        // There is no chooser here, and if no app can view the URL, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(goToMarket);
    }

    public final Context getContext() {
        return context;
    }
}
