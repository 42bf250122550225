/*
 * Settings screen for the camera: onCreate reads the shutter-sound flag and the photo-size label
 * from the private preferences file "MyPREFERENCES" and shows them. Each later change is written
 * back through the one editor kept in preferencesEditor, with a synchronous commit. A banner, an
 * interstitial and a native ad are created and loaded in onCreate, and onDestroy releases them.
 * The native ad's load callback inflates the ad layout into its container and hands it to
 * populateNativeAd, which fills and registers it. The toolbar's back arrow returns to the camera
 * activity, and the rate row opens the app's store page.
 */
package appalert.applecamera.icamera;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import unnamed.AdChoicesBadge;
import unnamed.AdFailure;
import unnamed.AdItem;
import unnamed.AdItemListener;
import unnamed.AdTestConfig;
import unnamed.BannerAdView;
import unnamed.BannerSize;
import unnamed.FullScreenAd;
import unnamed.NativeAdItem;

public class CameraSetting extends AppCompatActivity { // was unnamed.BaseActivity
    /**
     * Label of the chosen photo size. It starts as the default entry of photoSizeOptions and is
     * replaced by the saved value in onCreate. The size dialog updates it on a pick and writes it
     * back to the label when Ok is pressed with nothing chosen.
     */
    String photoSize = "6M pixels(16:9)(default)";
    /**
     * Choices shown in the size dialog. A choice's position in this array is saved under
     * "Photo_sixe_num" and its text under "Photo_Size", so a stored index refers to this order.
     */
    String[] photoSizeOptions = new String[]{"2M pixels(16:9)", "3M pixels(4:3)", "4M pixels(16:9)", "5M pixels(4:3)", "6M pixels(16:9)(default)", "8M pixels(4:3)"};
    Toolbar toolbar;
    Switch soundSwitch;
    RelativeLayout sizeLayout;
    TextView sizeText;
    /**
     * Boxed, but filled from getBoolean, which returns a primitive with a false default, so it is
     * never null once onCreate has run.
     */
    Boolean soundEnabled;
    LinearLayout adContainer;
    private LinearLayout nativeAdContainer;
    Context context;
    private AdChoicesBadge adChoicesBadge;
    private NativeAdItem nativeAd;
    private BannerAdView bannerAd;
    private FullScreenAd interstitialAd;
    private LayoutInflater inflater;
    SharedPreferences preferences;
    /**
     * A single editor is fetched in onCreate and shared by every listener below.
     */
    SharedPreferences.Editor preferencesEditor;

    /**
     * Creates the full-screen ad for the placement string and starts loading it. onDestroy
     * destroys whatever instance this field holds.
     */
    private void loadInterstitialAd() {
        interstitialAd = new FullScreenAd(this, getString(R.string.inst_placement));
        interstitialAd.load();
    }

    @Override
    protected void onDestroy() {
        // The checks cover the activity being destroyed before onCreate assigned the ads.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // The native ad is only unregistered from its views here, not destroyed.
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting);
        AdTestConfig.addTestDevice("YOUR_TEST_DEVICE_HASH");
        preferences = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        // Every write below is followed by commit, so the value is stored before the handler
        // returns.
        preferencesEditor = this.preferences.edit();
        bannerAd = new BannerAdView(this, getString(R.string.banner_placement), BannerSize.STANDARD);
        ((LinearLayout) findViewById(R.id.adView)).addView(bannerAd);
        bannerAd.load();
        loadInterstitialAd();

        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        soundSwitch = (Switch) findViewById(R.id.img_sound);
        sizeLayout = (RelativeLayout) findViewById(R.id.size);
        sizeText = (TextView) findViewById(R.id.txtsize);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        // The native ad's views appear in adContainer only after the onLoaded callback below
        // fires.
        nativeAd = new NativeAdItem(this, getString(R.string.native_placement));

        nativeAd.setListener(new AdItemListener() {
            @Override
            public void onFailed(AdItem ad, AdFailure error) {
            }

            @Override
            public void onLoaded(AdItem ad) {
                // Callbacks for any ad object other than the one currently held in nativeAd are
                // ignored.
                if (nativeAd != null && nativeAd == ad) {

                    // Drops any views the ad was registered with before populateNativeAd registers
                    // the newly inflated layout.
                    nativeAd.unregisterView();
                    // inflate with a root attaches the layout to adContainer and returns that
                    // root, so nativeAdContainer is adContainer itself, not the layout's own top
                    // view.
                    nativeAdContainer = (LinearLayout) inflater.inflate(R.layout.coustom_native_ad_layout, adContainer);
                    populateNativeAd(nativeAd, nativeAdContainer, context);
                    // Created only once, so a second load adds no second badge. It goes in as the
                    // container's first child.
                    if (adChoicesBadge == null) {
                        adChoicesBadge = new AdChoicesBadge(context, nativeAd, true);

                        nativeAdContainer.addView(adChoicesBadge, 0);
                    }
                }
            }

            @Override
            public void onClicked(AdItem ad) {
            }
        });

        // The listener is set before load so the loaded callback has a receiver.
        nativeAd.load();

        ((RelativeLayout) findViewById(R.id.rate_lay)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // startActivity throws ActivityNotFoundException when no installed app handles the
                // market scheme, which the catch below handles.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());

                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

                try {

                    startActivity(myAppLinkToMarket);

                } catch (ActivityNotFoundException e) {

                    // No market app installed: open the store page in a browser instead
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

                }

            }

        });

        toolbar.setTitle("Camera Settings");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cameraIntent = new Intent(CameraSetting.this, CameraDemoActivity1.class);
                // With CLEAR_TOP, if the camera activity is already in the task, the activities
                // above it, this one included, are finished instead of a new camera screen being
                // stacked on top.
                cameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(cameraIntent);

            }
        });

        // When nothing has been saved yet, sound is off and the label is the 6M default.
        soundEnabled = preferences.getBoolean("sound_enable", false);
        photoSize = preferences.getString("Photo_Size", "6M pixels(16:9)(default)");

        sizeText.setText(photoSize);
        // The switch is set before its listener is attached at the next step, so showing the saved
        // state does not trigger a write.
        if (soundEnabled) {
            soundSwitch.setChecked(true);
        } else {
            soundSwitch.setChecked(false);
        }
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked with the value the switch already holds does not fire the listener
                // again, so the calls below end the chain.
                if (soundSwitch.isChecked()) {
                    CameraSetting.this.preferencesEditor.putBoolean("sound_enable", true);
                    CameraSetting.this.preferencesEditor.commit();
                    CameraSetting.this.soundSwitch.setChecked(true);
                    return;
                }
                CameraSetting.this.preferencesEditor.putBoolean("sound_enable", false);
                CameraSetting.this.preferencesEditor.commit();
                CameraSetting.this.soundSwitch.setChecked(false);
            }
        });

        sizeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.i("000==>", "size cick");
                // Opens the options menu inflated from photo_size before the dialog is shown.
                CameraSetting.this.openOptionsMenu();

                // itemsCallbackSingleChoice(-1, ...) starts with no item selected, and onSelection
                // receives -1 as which when Ok is pressed with nothing picked.
                new MaterialDialog.Builder(CameraSetting.this).title("Select photo size").items(CameraSetting.this.photoSizeOptions).itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() { // was ChoiceDialog: singleChoice, SelectionCallback
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        Log.i("111==>", text + " --- " + which);

                        // Picking "4M pixels(16:9)" gives which = 2, so 2 and that text are
                        // committed and the label shows "4M pixels(16:9)".
                        if (which >= 0) {
                            CameraSetting.this.sizeText.setText(text);
                            CameraSetting.this.preferencesEditor.putInt("Photo_sixe_num", which);
                            CameraSetting.this.preferencesEditor.putString("Photo_Size", String.valueOf(text));
                            CameraSetting.this.preferencesEditor.commit();
                            // The label that Ok with nothing picked puts back is the saved one.
                            CameraSetting.this.photoSize = String.valueOf(text);
                        } else {
                            CameraSetting.this.sizeText.setText(CameraSetting.this.photoSize);
                        }
                        // Returning true lets the chosen item stay selected.
                        return true;
                    }
                }).positiveText("Ok").negativeText("Cancel").show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The items of this menu are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.photo_size, menu);
        return true;
    }

    /**
     * Fills the inflated ad layout. The nativeAdView parameter is that LinearLayout.
     */
    protected void populateNativeAd(final NativeAdItem nativeAd, LinearLayout nativeAdView, Context applicationContext) {
        // The four views are looked up by id inside nativeAdView, so the inflated layout must
        // contain them.
        ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.nativeAdIcon1);
        TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.nativeAdBody1);
        TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.nativeAdTitle1);
        final TextView nativeAdCallToAction = (TextView) nativeAdView.findViewById(R.id.nativeAdCallToAction1);

        nativeAdCallToAction.setText(nativeAd.getCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        // A tap on the call-to-action or on the adClick area calls registerView with the
        // call-to-action view. The whole layout is registered at the end of this method.
        nativeAdCallToAction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nativeAd.registerView(nativeAdCallToAction);
            }
        });

        LinearLayout adLay = (LinearLayout) nativeAdView.findViewById(R.id.adClick);

        adLay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nativeAd.registerView(nativeAdCallToAction);
            }
        });
        nativeAdTitle.setText(nativeAd.getTitle());
        nativeAdBody.setText(nativeAd.getBody());
        NativeAdItem.displayImage(nativeAd.getIcon(), nativeAdIcon);
        nativeAd.getCoverImage();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(new DisplayMetrics());
        nativeAd.registerView(nativeAdView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Six menu ids each show a toast naming their position. Any other id goes to the
        // superclass, whose result is returned.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.m2:
                Toast.makeText(getApplicationContext(), "Item 1 Selected", Toast.LENGTH_LONG).show();
                break;
            case R.id.m3:
                Toast.makeText(getApplicationContext(), "Item 2 Selected", Toast.LENGTH_LONG).show();
                break;
            case R.id.m4:
                Toast.makeText(getApplicationContext(), "Item 3 Selected", Toast.LENGTH_LONG).show();
                break;
            case R.id.m5:
                Toast.makeText(getApplicationContext(), "Item 4 Selected", Toast.LENGTH_LONG).show();
                break;
            case R.id.m6:
                Toast.makeText(getApplicationContext(), "Item 5 Selected", Toast.LENGTH_LONG).show();
                break;
            case R.id.m8:
                Toast.makeText(getApplicationContext(), "Item 6 Selected", Toast.LENGTH_LONG).show();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
