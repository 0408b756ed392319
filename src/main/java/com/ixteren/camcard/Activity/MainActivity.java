/*
 * Hosts the main screen: a drawer, a top search bar, a bottom bar, and one container that shows
 * the folder list, the QR scan screen or settings. showFragment removes whatever fragment is in
 * the container and adds the requested one on the back stack, and each caller then shows or hides
 * the bars to fit. Search text is passed to the folder list fragment as a filter and turns the
 * settings icon into a clear button. Back returns to the folder list from another fragment, and
 * from the folder list it opens a rating and exit dialog.
 */
package com.ixteren.camcard.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixteren.camcard.MyCard.MyCardActivity;
import com.ixteren.camcard.R;
import com.google.android.material.navigation.NavigationView;

import app.adapter.FolderListFragment;

import scan.ui.SettingsFragment;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import scan.ui.ScanResultFragment;

import app.helper.TextBuilder;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    public DrawerLayout drawerLayout;

    /**
     * The folder list fragment. It receives the search filter and every activity result forwarded
     * by this screen.
     */
    public FolderListFragment scanCardFragment;

    public ScanResultFragment qrCodeFragment;

    public SettingsFragment settingsFragment;

    public RelativeLayout fragmentContainer, topLayout;

    public LinearLayout bottomLayout, scanCardButton, scanQrCodeButton, settingsButton;

    public ImageView menuButton, settingButton;

    public EditText searchEditText;

    public Activity activity;

    public NavigationView navigationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the keyboard listener is registered below, because that call uses
        // this field.
        activity = this;
        setContentView(R.layout.activity_main);
        // Here fullscreen is requested after the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.llMain);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuButton = (ImageView) findViewById(R.id.ivMenu);
        menuButton.setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.etSearch);
        settingButton = (ImageView) findViewById(R.id.ivSetting);
        settingButton.setOnClickListener(this);
        fragmentContainer = (RelativeLayout) findViewById(R.id.rlFragmentMain);
        scanCardButton = (LinearLayout) findViewById(R.id.llScanCard);
        scanCardButton.setOnClickListener(this);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        scanQrCodeButton = (LinearLayout) findViewById(R.id.llScanQrCode);
        scanQrCodeButton.setOnClickListener(this);
        topLayout = (RelativeLayout) findViewById(R.id.rlTop);
        // Both bars start visible, matching the folder list that is shown first.
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout = (LinearLayout) findViewById(R.id.llBottomLayout);
        bottomLayout.setVisibility(View.VISIBLE);
        settingsButton = (LinearLayout) findViewById(R.id.llSettings);
        settingsButton.setOnClickListener(this);

        // Each fragment is created once and the same instance is re-added on every switch.
        scanCardFragment = new FolderListFragment();
        qrCodeFragment = new ScanResultFragment();
        settingsFragment = new SettingsFragment();
        // The first switch finds an empty container, so afterwards the back stack holds exactly
        // one entry.
        showFragment(scanCardFragment);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (scanCardFragment != null) {
                    // Runs on every change, including the change made when the text is cleared, so
                    // clearing restores the unfiltered list.
                    scanCardFragment.filterCards(charSequence);
                }

                // Any text turns the settings icon into a close icon. The ivSetting click checks
                // the same length to choose between clearing and opening settings.
                if (charSequence.length() > 0) {
                    settingButton.setImageResource(R.drawable.ic_close);
                } else {
                    settingButton.setImageResource(R.drawable.ic_settings);
                }
            }

            @Override
            public void afterTextChanged(Editable charSequence) {

            }
        });

        KeyboardVisibilityEventListener keyboardListener = new KeyboardVisibilityEventListener() {

            public void onVisibilityChanged(boolean isOpen) {
                // The bottom bar hides while the soft keyboard is open and reappears when it
                // closes, whichever fragment is showing at the time.
                bottomLayout.setVisibility(isOpen ? View.GONE : View.VISIBLE);
            }
        };
        KeyboardVisibilityEvent.setEventListener(activity, keyboardListener);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Only the My Card item starts an activity, and every selection reports itself as
                // handled.
                if (item.getItemId() == R.id.navMyCard) {
                    startActivity(new Intent(MainActivity.this, MyCardActivity.class));
                }
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the folder list fragment, whatever its request code.
        scanCardFragment.onActivityResult(requestCode, resultCode, data);
    }

    public MainActivity() {
        getClass().getSimpleName();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMenu:
                drawerLayout.openDrawer(GravityCompat.START);
                return;

            case R.id.ivSetting:
                // With text present this icon only clears the search. With no text it opens
                // settings and hides both bars.
                if (searchEditText.getText().toString().length() > 0) {
                    searchEditText.setText("");
                } else {
                    // The switch is skipped when settings is already showing, but only once more
                    // than one back-stack entry exists. With a single entry the fragment is added
                    // again.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 1
                            && getSupportFragmentManager().findFragmentById(fragmentContainer.getId()) instanceof SettingsFragment) {
                        return;
                    }
                    showFragment(settingsFragment);
                    topLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.llScanCard:
                // With exactly one entry, as right after launch, tapping here re-adds the folder
                // list and the count grows to two.
                if (getSupportFragmentManager().getBackStackEntryCount() > 1
                        && getSupportFragmentManager().findFragmentById(fragmentContainer.getId()) instanceof FolderListFragment) {
                    return;
                }
                showFragment(scanCardFragment);
                // Only the top bar is restored here. The bottom bar keeps whatever visibility it
                // had.
                topLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.llScanQrCode:

                if (getSupportFragmentManager().getBackStackEntryCount() > 1
                        && getSupportFragmentManager().findFragmentById(fragmentContainer.getId()) instanceof ScanResultFragment) {
                    return;
                }
                showFragment(qrCodeFragment);
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;

            case R.id.llSettings:
                if (getSupportFragmentManager().getBackStackEntryCount() > 1
                        && getSupportFragmentManager().findFragmentById(fragmentContainer.getId()) instanceof SettingsFragment) {
                    return;
                }
                showFragment(settingsFragment);
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void showFragment(Fragment fragment) {

        // Removal and addition are two separate commits, and only the addition goes on the back
        // stack, so each switch adds one entry. For example, launch, then settings, then the
        // folder list leaves three entries. The back stack is never popped here.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(fragmentContainer.getId());
        // With an empty container, as on the first call from onCreate, only the add runs.
        if (currentFragment != null) {
            FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
            tr.remove(currentFragment);
            tr.commit();
        }
        transaction.add(fragmentContainer.getId(), fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // When more than one entry exists and the folder list is not showing, back re-shows the
        // folder list with both bars instead of popping the stack. Otherwise the exit dialog
        // opens.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1
                && !(getSupportFragmentManager().findFragmentById(fragmentContainer.getId()) instanceof FolderListFragment)) {
            showFragment(scanCardFragment);
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            showExitDialog();
        }
    }

    //Exit Dialog
    public final void showExitDialog() {
        // Styled dialog that closes when the user touches outside it.
        Dialog exitDlg = new Dialog(this, R.style.MyDialog);
        exitDlg.setCanceledOnTouchOutside(true);

        exitDlg.setContentView(R.layout.backdlg);
        exitDlg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        ImageView exitButton = (ImageView) exitDlg.findViewById(R.id.exit);
        ImageView smile1 = (ImageView) exitDlg.findViewById(R.id.smile_1);
        ImageView smile2 = (ImageView) exitDlg.findViewById(R.id.smile_2);
        ImageView smile3 = (ImageView) exitDlg.findViewById(R.id.smile_3);
        ImageView smile4 = (ImageView) exitDlg.findViewById(R.id.smile_4);
        final ImageView smile5 = (ImageView) exitDlg.findViewById(R.id.smile_5);
        ImageView closeDlg = (ImageView) exitDlg.findViewById(R.id.close);

        // Each smile sets its own rating: tapping smile n marks smiles 1 to n enabled and the rest
        // disabled. For example, smile 2 enables 1 and 2 and disables 3, 4 and 5.
        smile1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextBuilder.setImage(MainActivity.this, R.drawable.enable, smile1);
                TextBuilder.setImage(MainActivity.this, R.drawable.disable, smile2);
                TextBuilder.setImage(MainActivity.this, R.drawable.disable, smile3);
                TextBuilder.setImage(MainActivity.this, R.drawable.disable, smile4);
                TextBuilder.setImage(MainActivity.this, R.drawable.disable, smile5);
            }
        });
        smile2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextBuilder.setImage(MainActivity.this, R.drawable.enable, smile2);
                TextBuilder.setImage(MainActivity.this, R.drawable.enable, smile1);
                TextBuilder.setImage(MainActivity.this, R.drawable.disable, smile3);
                TextBuilder.setImage(MainActivity.this, R.drawable.disable, smile4);
                TextBuilder.setImage(MainActivity.this, R.drawable.disable, smile5);
            }
        });
        smile3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextBuilder.setImage(MainActivity.this, R.drawable.enable, smile3);
                TextBuilder.setImage(MainActivity.this, R.drawable.enable, smile1);
                TextBuilder.setImage(MainActivity.this, R.drawable.enable, smile2);
                TextBuilder.setImage(MainActivity.this, R.drawable.disable, smile4);
                smile5.setImageDrawable(getResources().getDrawable(R.drawable.disable));
                // Ratings of three or more also open the store page for this package through a
                // market link. Ratings of one or two only change the icons.
                final String appPackageName = getPackageName();
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent intent_share_app = new Intent(Intent.ACTION_VIEW, uri);

                // If no installed app handles the market link, startActivity throws
                // ActivityNotFoundException and a toast is shown instead.
                try {
                    startActivity(intent_share_app);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        smile4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextBuilder.setImage(MainActivity.this, R.drawable.enable, smile4);
                TextBuilder.setImage(MainActivity.this, R.drawable.enable, smile1);
                TextBuilder.setImage(MainActivity.this, R.drawable.enable, smile2);
                TextBuilder.setImage(MainActivity.this, R.drawable.enable, smile3);
                smile5.setImageDrawable(getResources().getDrawable(R.drawable.disable));
                final String appPackageName = getPackageName();
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent intent_share_app = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(intent_share_app);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        smile5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextBuilder.setImage(MainActivity.this, R.drawable.enable, smile5);
                TextBuilder.setImage(MainActivity.this, R.drawable.enable, smile1);
                TextBuilder.setImage(MainActivity.this, R.drawable.enable, smile2);
                TextBuilder.setImage(MainActivity.this, R.drawable.enable, smile4);
                // Smile 3 is also enabled here, so a five rating lights all five icons.
                smile3.setImageDrawable(getResources().getDrawable(R.drawable.enable));
                final String appPackageName = getPackageName();
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent intent_share_app = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(intent_share_app);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The exit icon finishes the activity, while the close icon only dismisses the
                // dialog and stays on the current screen.
                finish();
            }
        });

        closeDlg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDlg.dismiss();

            }
        });

        exitDlg.show();
    }
}
