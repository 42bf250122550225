/*
 * Gallery screen: it lists the app's save folder, keeps MP4, JPG and JPEG files newest first, and
 * pages through them in a ViewPager whose adapter gets that path list. The page on show is tracked
 * in selectedUri and currentPath, seeded in onCreate and updated in onPageSelected, and the
 * rotate, delete and share buttons act on it. Deleting goes through deleteFile, which removes the
 * file, drops its MediaStore row via deleteMediaEntry and rescans the path, after which the screen
 * returns to the camera activity. Share passes the selection to shareImage, which sends it through
 * a chooser intent. Banner and interstitial ads are created in onCreate and destroyed in
 * onDestroy.
 */
package appalert.applecamera.icamera;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import unnamed.AdTestConfig;
import unnamed.BannerAdView;
import unnamed.BannerSize;
import unnamed.FragmentListAdapter;
import unnamed.FullScreenAd;
import unnamed.MediaFileRemover;
import unnamed.PhotoSaver;

public class CustomGallaryView extends AppCompatActivity implements ViewPager.OnPageChangeListener { // was unnamed.BaseActivity
    /**
     * Paths shown in the pager, newest first. A page position indexes this list directly.
     */
    private ArrayList<String> imagePaths;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter; // was unnamed.FragmentPagerBase
    Bitmap currentBitmap = null;
    DisplayMetrics metrics;
    /**
     * A random name made once per activity. The delete, back and share handlers look for a .jpg
     * with this name in the "Apple Camera" folder.
     */
    String uniqueFileName = UUID.randomUUID().toString();
    Bitmap shareBitmap;
    Uri selectedUri;
    RelativeLayout deleteButton;
    RelativeLayout shareButton;
    RelativeLayout rotateButton;
    String firstFilePath = null;
    String secondFilePath = null;
    int pageIndex = 0;
    int sdkVersion;
    String currentPath = null;
    /**
     * Shared by the delete and share handlers, so a tap on one also counts toward the other's
     * wait.
     */
    private long lastClickTime = 0;
    private BannerAdView bannerAd;
    private FullScreenAd interstitialAd;
    public String shareText = null;

    private void loadInterstitialAd() {
        interstitialAd = new FullScreenAd(this, getString(R.string.inst_placement));
        interstitialAd.load();
    }
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_gallary);
        metrics = new DisplayMetrics();
        AdTestConfig.addTestDevice("YOUR_TEST_DEVICE_HASH");
        imagePaths = new ArrayList<>();
        TextView txt_nomedia = (TextView) findViewById(R.id.txtnoimage);
        RelativeLayout imageLay = (RelativeLayout) findViewById(R.id.image_lay);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        bannerAd = new BannerAdView(this, getString(R.string.banner_placement), BannerSize.STANDARD);
        ((LinearLayout) findViewById(R.id.adView)).addView(bannerAd);
        bannerAd.load();

         loadInterstitialAd();

        // Files are listed straight from disk, not from MediaStore.
        File saveDirectory = new File(PhotoSaver.getSaveDirectory());
        File[] fList = saveDirectory.listFiles();
        // A folder that could not be made lists as null: it shows as empty.
        if (fList == null) {
            fList = new File[0];
        }
        // listFiles() has no order; names are PhotoSaver's prefix and epoch milliseconds, so sorted
        // names run oldest to newest.
        Arrays.sort(fList);
        Log.i("0==>", fList.length + "");
        if (fList.length == 0) {

            imageLay.setVisibility(View.GONE);
            txt_nomedia.setVisibility(View.VISIBLE);
        } else {
            txt_nomedia.setVisibility(View.GONE);
            imageLay.setVisibility(View.VISIBLE);
            // Newest files first; only videos and JPEG images are shown
            for (int i = fList.length - 1; i >= 0; i--) {
                File f = fList[i];
                String filePath = f.getPath();
                // Compares the last three characters with mp4 and jpg and the last four with jpeg,
                // ignoring case. For example, "a/B.JPEG" passes on the four-character test, while
                // "a/b.png" fails all three and is skipped.
                if (filePath.substring(filePath.length() - 3, filePath.length()).equalsIgnoreCase("mp4") || filePath.substring(filePath.length() - 3, filePath.length()).equalsIgnoreCase("jpg") || filePath.substring(filePath.length() - 4, filePath.length()).equalsIgnoreCase("jpeg")) {
                    imagePaths.add(filePath);
                }
                Log.i("1==>", f.getName() + "");
            }
            // If every file is filtered out, the image layout stays visible with an empty pager,
            // and no selection is seeded below.
            this.pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), imagePaths); // was getFragmentManagerCompat()
            this.viewPager.setAdapter(this.pagerAdapter);
            // onPageSelected keeps selectedUri and currentPath in step with the page on show.
            this.viewPager.setOnPageChangeListener(this);
        }
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        shareButton = (RelativeLayout) findViewById(R.id.share_button);
        deleteButton = (RelativeLayout) findViewById(R.id.delete_button);
        rotateButton = (RelativeLayout) findViewById(R.id.rotate_button);
        // Seeds the selection from the pager's current item; onPageSelected updates it when the page
        // changes.
        if (imagePaths.size() > 0) {
            // Right after the adapter is set, the current item is the first page, which is the
            // newest file.
            selectedUri = Uri.parse("file://" + imagePaths.get(viewPager.getCurrentItem()));
            currentPath = imagePaths.get(viewPager.getCurrentItem());
        }
        rotateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri photoUri = null;
                // selectedUri comes first. Otherwise currentPath is used, as a file URI if that
                // file exists and parsed as given if it does not; with neither, nothing opens.
                if (CustomGallaryView.this.selectedUri != null) {
                    photoUri = CustomGallaryView.this.selectedUri;
                } else if (CustomGallaryView.this.currentPath != null) {
                    File file = new File(CustomGallaryView.this.currentPath);
                    if (file.exists()) {
                        photoUri = Uri.fromFile(file);
                    } else {
                        photoUri = Uri.parse(CustomGallaryView.this.currentPath);
                    }
                }
                if (photoUri != null) {
                    // The chosen URI is passed to ImageEdit as the intent's data.
                    Intent intent_edit = new Intent(CustomGallaryView.this, ImageEdit.class);
                    intent_edit.setData(photoUri);
                    CustomGallaryView.this.startActivity(intent_edit);
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabling the button blocks further taps while the deletion and the return to
                // the camera screen run.
                CustomGallaryView.this.deleteButton.setEnabled(false);
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                    // lastClickTime starts at 0 and elapsedRealtime counts from boot, so the first
                    // tap passes unless the device booted under a second ago.
                    lastClickTime = SystemClock.elapsedRealtime();
                    File fOut;
                    if (firstFilePath != null) {
                        File fRemove = new File(firstFilePath);
                        fOut = new File(Environment.getExternalStorageDirectory() + File.separator + "Apple Camera" + File.separator + CustomGallaryView.this.uniqueFileName + ".jpg");
                        deleteFile(fRemove);
                        deleteFile(fOut);
                    }
                    if (CustomGallaryView.this.selectedUri != null) {
                        deleteFile(new File(CustomGallaryView.this.selectedUri.getPath()));
                    } else if (secondFilePath != null) {
                        deleteFile(new File(CustomGallaryView.this.currentPath));
                    }
                    // Finishing means the gallery is rebuilt from disk the next time it opens.
                    Intent cameraIntent = new Intent(CustomGallaryView.this, CameraDemoActivity1.class);
                    CustomGallaryView.this.startActivity(cameraIntent);
                    CustomGallaryView.this.finish();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CustomGallaryView.this.firstFilePath != null) {
                    deleteFile(new File(CustomGallaryView.this.firstFilePath));
                }
                if (CustomGallaryView.this.secondFilePath != null) {
                    deleteFile(new File(CustomGallaryView.this.currentPath));
                }
                // When a bitmap is held, it is saved to the save folder and the folder is
                // rescanned, and the camera activity starts once the scan completes.
                if (shareBitmap != null) {
                    PhotoSaver.saveBitmap(CustomGallaryView.this.shareBitmap, CustomGallaryView.this);
                    MediaScannerConnection.scanFile(CustomGallaryView.this, new String[]{PhotoSaver.getSaveDirectory()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String filePath, Uri uri) {
                          Intent cameraIntent = new Intent(CustomGallaryView.this, CameraDemoActivity1.class);
                            cameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            CustomGallaryView.this.startActivity(cameraIntent);
                        }
                    });
                }
                // Ignore repeated taps within two seconds
                if (SystemClock.elapsedRealtime() - lastClickTime >= 2000) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    shareCurrent();
                }
            }

            // Prefers the current page. Otherwise it uses the uniqueFileName .jpg in "Apple
            // Camera" if that file exists, and with neither, shareImage gets null.
            private void shareCurrent() {
                Uri fileUri = null;
                if (CustomGallaryView.this.selectedUri != null) {
                    fileUri = CustomGallaryView.this.selectedUri;
                } else {
                    File fExists = new File(Environment.getExternalStorageDirectory() + File.separator + "Apple Camera" + File.separator + CustomGallaryView.this.uniqueFileName + ".jpg");
                    if (fExists.exists()) {
                        fileUri = Uri.fromFile(fExists);
                    }
                }
                shareImage(fileUri);
            }
        });
    }

    private void shareImage(Uri fileUri) {
        shareText = getString(R.string.app_name);
        // The gallery holds JPEG photos and MP4 videos.
        String type = String.valueOf(fileUri).toLowerCase(Locale.ROOT).endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        // On API 23 and above the intent also grants read access to the URI; apart from that, both
        // branches build the same SEND intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (shareText != null) {
                // The text goes both in "sms_body", which some messaging apps read, and in the
                // standard subject extra.
                intent.putExtra("sms_body", shareText);
                intent.putExtra(Intent.EXTRA_SUBJECT, shareText);
            }
            intent.setType(type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // The chooser lets the user pick the receiving app on each share.
            startActivity(Intent.createChooser(intent, "Share image by..."));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (shareText != null) {
            intent.putExtra("sms_body", shareText);
            intent.putExtra(Intent.EXTRA_SUBJECT, shareText);
        }
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(intent, "Share image by..."));
    }

    @Override
    public void onBackPressed() {
        // Does the same cleanup as the delete button, then starts the camera activity after the
        // default back handling.
        if (firstFilePath != null) {
            deleteFile(new File(Environment.getExternalStorageDirectory() + File.separator + "Apple Camera" + File.separator + this.uniqueFileName + ".jpg"));
        }
        if (secondFilePath != null) {
            deleteFile(new File(this.currentPath));
        }
        super.onBackPressed();
        startActivity(new Intent(this, CameraDemoActivity1.class));
        finish();
    }

    void deleteFile(File photoFile) {
        // sdkVersion is stored first because deleteMediaEntry passes it on to MediaFileRemover.
        sdkVersion = Build.VERSION.SDK_INT;
        // For a directory, each child is removed, together with its MediaStore row, before the
        // directory itself.
        if (photoFile.isDirectory()) {
            for (File file : photoFile.listFiles()) {
                deleteFile(file);
                deleteMediaEntry(file.getPath());
            }
        }
        photoFile.delete();
        deleteMediaEntry(photoFile.getPath());
        // The rescan lets the media index see that the path is gone.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{photoFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }

    // Removes the file's MediaStore row, or deletes the file directly when it is not indexed
    private void deleteMediaEntry(String filePath) {
        String[] projection = new String[]{"_id"};
        String selection = "_data = ?";
        // The path is bound as a selection argument and matched exactly against the _data column.
        String[] selectionArgs = new String[]{filePath};
        // Only the images table is queried, so an MP4 path finds no row and takes the else branch.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = getContentResolver();
        Cursor c = cr.query(uri, projection, selection, selectionArgs, null);
        // Only the first matching row is deleted. When no row matches, the file is deleted
        // directly and MediaFileRemover gets the path and the SDK level.
        if (c.moveToFirst()) {
            cr.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(c.getColumnIndexOrThrow("_id"))), null, null);
        } else {
            new File(filePath).delete();
            new MediaFileRemover().remove(getApplicationContext(), filePath, sdkVersion);
        }
        // The cursor is closed after either branch.
        c.close();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) { // was a(int)
        // position indexes imagePaths. The file scheme is prefixed so selectedUri.getPath() gives
        // back the plain path for deletion.
        selectedUri = Uri.parse("file://" + imagePaths.get(position));
        currentPath = imagePaths.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int position) { // was a_(int)
    }
}
