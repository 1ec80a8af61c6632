/*
 * A settings screen that turns Google Drive backup on and off through Google sign-in and offers
 * backup and restore actions. On create, it reads the stored signed-in account under the store's
 * lock. If an account is there, it marks backup enabled, builds the Drive client and shows the
 * buttons; otherwise it hides them. Turning the switch on shows a blocking progress dialog and
 * launches a sign-in intent that asks for the email and drive.file scopes, and the result callback
 * hands a Task to the listener classes; turning it off signs out and hides the buttons. Both
 * switch branches store the switch state under BACKUP_ENABLE in "PREFS", and each button opens a
 * confirmation dialog whose positive action is handled by BackupConfirmClickListener.
 */
package com.quadatia.android.notesapp;

import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import app.notes.ui.BackupConfirmClickListener;
import app.notes.ui.BackupDialogShowListener;
import app.notes.ui.BackupSignInListener;
import app.notes.ui.DialogCancelListener;
import app.notes.ui.DriveBackupHelper;
import app.notes.ui.LogoutDoneListener;
import app.notes.ui.LogoutFailureListener;
import app.notes.ui.SignInCanceledListener;
import app.notes.ui.SignInErrorListener;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.auth.api.signin.internal.SignInHelper;
import com.google.android.gms.auth.api.signin.internal.SignInStore;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class BackupRestoreActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Registered in onCreate and launched only from the switch listener; its result comes back to
     * the SignInCallback defined there.
     */
    public ActivityResultLauncher<Intent> signInLauncher;
    public Switch backupSwitch;
    public ConstraintLayout backupRestoreContainer;
    public Button backupButton;
    public Button restoreButton;
    /**
     * A single editor on the "PREFS" file, shared by onCreate and the switch listener; each write
     * is followed by apply().
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Not cancelable; it is shown just before the sign-in intent is launched and dismissed first
     * thing in the result callback, whatever the result.
     */
    public ProgressDialog progressDialog;
    /**
     * Stays null until initDriveService runs; each call replaces it with a helper around a new
     * Drive client.
     */
    public DriveBackupHelper driveHelper;

    /** The sign-in result callback; its listeners reach this screen through its activity field. */
    public abstract class SignInCallback implements ActivityResultCallback<ActivityResult> {
        public final BackupRestoreActivity activity = BackupRestoreActivity.this;
    }

    /**
     * The type string is used three ways: it is the positive button label, it is passed to
     * BackupConfirmClickListener, and when it equals "Restore" it adds a red warning title. Any
     * other value gets no title, and a null type throws on the equals call.
     */
    public static void showConfirmationDialog(final BackupRestoreActivity activity, final String message, final String type) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        if (type.equals("Restore"))
            builder.setTitle(Html.fromHtml("<font color='#ff0000'>WARNING!</font>"));

        // Message, cancelable flag and the two buttons of the dialog.
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(type, new BackupConfirmClickListener(activity, type));
        builder.setNegativeButton("Cancel", new DialogCancelListener(activity));
        final AlertDialog dialog = builder.create();

        // The show listener gets the dialog itself, so it is attached before show() and can act on
        // the dialog once it is displayed.
        dialog.setOnShowListener(new BackupDialogShowListener(activity, dialog));
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_baseline_more_vert_24));

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The ad flag is read from a different preferences file ("shared_prefs") than the backup
        // flag ("PREFS"); with the flag off, the ad is never requested.
        if (getSharedPreferences("shared_prefs", Context.MODE_PRIVATE).getBoolean("show_ads", false)) {
            final AdView adView = findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The view is made visible only after a load succeeds, so a failed request leaves it
            // in whatever visibility the layout gives it.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
        // Registered during onCreate, as the Activity Result API requires before the activity
        // starts. The callback reads progressDialog and backupSwitch, which are assigned further
        // down; it only runs after a launch, by which time both are set.
        signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SignInCallback() {
            @Override
            public void onActivityResult(ActivityResult result) {
                progressDialog.dismiss();
                final Intent intent = result.getData();
                // Both a RESULT_OK code and a non-null data intent are required; anything else
                // falls to the branch that unchecks the switch.
                if (result.getResultCode() == Activity.RESULT_OK && intent != null) {
                    // Reads the sign-in status and account from the returned intent.
                    final Status status = intent.getParcelableExtra("googleSignInStatus");
                    final GoogleSignInAccount signedInAccount = intent.getParcelableExtra("googleSignInAccount");
                    final GoogleSignInResult signInResult;
                    // Without an account, the returned status is kept, or RESULT_INTERNAL_ERROR when none
                    // was returned. With an account, the status is always RESULT_SUCCESS.
                    if (signedInAccount == null) {
                        signInResult = new GoogleSignInResult(null, status == null ? Status.RESULT_INTERNAL_ERROR : status);
                    } else {
                        signInResult = new GoogleSignInResult(signedInAccount, Status.RESULT_SUCCESS);
                    }
                    final GoogleSignInAccount account = signInResult.getSignInAccount();

                    // A task built from the account is used only when isSuccess() holds on the status
                    // and an account exists. Otherwise the task is built from the status.
                    final Task signInTask = signInResult.getStatus().isSuccess() && account != null
                            ? Tasks.forResult(account)
                            : Tasks.forException(new ApiException(signInResult.getStatus()));
                    // The task is already complete when created, so the listeners are posted to
                    // the main thread right away. They receive this callback and reach the screen
                    // through its activity field.
                    signInTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new BackupSignInListener(this));
                    signInTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new SignInErrorListener(this));
                    signInTask.addOnCanceledListener(TaskExecutors.MAIN_THREAD, new SignInCanceledListener(this));
                } else {
                    // A cancelled sign-in turns the switch back off, which also clears the stored
                    // flag; the buttons are shown only once an account has signed in.
                    backupSwitch.setChecked(false);
                }
            }
        });

        backupSwitch = findViewById(R.id.enable_switch);
        backupRestoreContainer = findViewById(R.id.backup_restore_container);
        backupButton = findViewById(R.id.backup_button);
        restoreButton = findViewById(R.id.restore_button);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        final SharedPreferences backupPref = getSharedPreferences("PREFS", Context.MODE_PRIVATE);

        // The "PREFS" instance is shared per name and apply() updates it in memory at once, so the
        // read through backupPref at the setChecked call sees the value written just below.
        prefsEditor = getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit();

        // Last signed-in account, read under the store's lock.
        final SignInStore signInStore = SignInStore.getInstance(this);
        GoogleSignInAccount gsa;
        synchronized (signInStore) {
            gsa = signInStore.account;
        }

        // The stored flag is overwritten here from whether an account exists, so the switch
        // reflects the sign-in state rather than any earlier choice.
        if (gsa != null) {
            prefsEditor.putBoolean("BACKUP_ENABLE", true);
            prefsEditor.apply();
            initDriveService(gsa);
            backupRestoreContainer.setVisibility(View.VISIBLE);
        } else {
            prefsEditor.putBoolean("BACKUP_ENABLE", false);
            prefsEditor.apply();
            backupRestoreContainer.setVisibility(View.GONE);
        }

        // The initial state is set before the listener is attached, so restoring the switch does
        // not start a sign-in or a sign-out.
        backupSwitch.setChecked(backupPref.getBoolean("BACKUP_ENABLE", false));
        backupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    progressDialog.setMessage("Please don't close the App or press back button.");
                    progressDialog.show();
                    Log.d("ContentValues", "Requesting sign-in");

                    // Default sign-in options extended with the Drive file scope.
                    final GoogleSignInOptions defaults = GoogleSignInOptions.DEFAULT_SIGN_IN;
                    Objects.requireNonNull(defaults, "null reference");
                    // Copying into a new HashSet keeps the additions below out of the shared
                    // DEFAULT_SIGN_IN scopes, and set membership keeps a scope equal to one
                    // already present from being added twice.
                    final HashSet<Scope> scopes = new HashSet<>(defaults.getScopes());
                    final boolean serverAuthCodeRequested = defaults.isServerAuthCodeRequested();
                    final boolean forceCodeForRefreshToken = defaults.isForceCodeForRefreshToken();
                    final boolean idTokenRequested = defaults.isIdTokenRequested();
                    final String serverClientId = defaults.getServerClientId();
                    final Account account = defaults.getAccount();
                    final String hostedDomain = defaults.getHostedDomain();
                    final Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.extensionsByType(defaults.getExtensions());
                    final String logSessionId = defaults.getLogSessionId();
                    scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
                    scopes.add(new Scope("https://www.googleapis.com/auth/drive.file"));
                    // The games-lite scope is dropped only when the games scope is also present.
                    if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES)) {
                        if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES_LITE)) {
                            scopes.remove(GoogleSignInOptions.SCOPE_GAMES_LITE);
                        }
                    }
                    // Two scopes were added just above, so the set is never empty here. The openid
                    // scope is therefore added whenever an ID token is requested, whatever the account is.
                    if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                        scopes.add(GoogleSignInOptions.SCOPE_OPEN_ID);
                    }
                    // The options are rebuilt with the widened scope list; every other value is
                    // carried over unchanged from the defaults.
                    final GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account,
                            idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId,
                            hostedDomain, extensions, logSessionId);

                    final GoogleSignInClient client = new GoogleSignInClient(BackupRestoreActivity.this, gso);

                    // Picks the sign-in intent that fits the client's sign-in mode.
                    final Context context = client.getApplicationContext();
                    final int mode = client.getSignInMode();
                    // A client mode of 0 throws before any intent is built.
                    if (mode == 0) {
                        throw null;
                    }
                    final Intent intent;
                    // The switch is on mode minus one. For example, mode 3 gives case 2 and the
                    // fallback action, mode 4 gives case 3 and the plain sign-in intent, and any
                    // other nonzero mode gives the NO_IMPL action.
                    switch (mode - 1) {
                        case 2:
                            SignInHelper.LOGGER.d("getFallbackSignInIntent()");
                            intent = SignInHelper.getSignInIntent(context, client.getApiOptions());
                            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                            break;
                        case 3:
                            intent = SignInHelper.getSignInIntent(context, client.getApiOptions());
                            break;
                        default:
                            SignInHelper.LOGGER.d("getNoImplementationSignInIntent()");
                            intent = SignInHelper.getSignInIntent(context, client.getApiOptions());
                            intent.setAction("com.google.android.gms.auth.NO_IMPL");
                            break;
                    }

                    // Control leaves the listener here; the stored flag below is written as true
                    // before sign-in finishes, and the result arrives later in the SignInCallback.
                    signInLauncher.launch(intent);
                } else {
                    // Builds the same options as the sign-in branch so that the sign-out client is
                    // configured with the same scopes.
                    final GoogleSignInOptions defaults = GoogleSignInOptions.DEFAULT_SIGN_IN;
                    Objects.requireNonNull(defaults, "null reference");
                    final HashSet<Scope> scopes = new HashSet<>(defaults.getScopes());
                    final boolean serverAuthCodeRequested = defaults.isServerAuthCodeRequested();
                    final boolean forceCodeForRefreshToken = defaults.isForceCodeForRefreshToken();
                    final boolean idTokenRequested = defaults.isIdTokenRequested();
                    final String serverClientId = defaults.getServerClientId();
                    final Account account = defaults.getAccount();
                    final String hostedDomain = defaults.getHostedDomain();
                    final Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.extensionsByType(defaults.getExtensions());
                    final String logSessionId = defaults.getLogSessionId();
                    scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
                    scopes.add(new Scope("https://www.googleapis.com/auth/drive.file"));
                    if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES)) {
                        if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES_LITE)) {
                            scopes.remove(GoogleSignInOptions.SCOPE_GAMES_LITE);
                        }
                    }
                    if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                        scopes.add(GoogleSignInOptions.SCOPE_OPEN_ID);
                    }
                    final GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account,
                            idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId,
                            hostedDomain, extensions, logSessionId);

                    // Sign-out runs asynchronously; its listeners run on the main thread, while
                    // the container is hidden at once without waiting for the outcome.
                    final Task<Void> signOutTask = new GoogleSignInClient(BackupRestoreActivity.this, gso).signOut();
                    signOutTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new LogoutDoneListener(BackupRestoreActivity.this));
                    signOutTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new LogoutFailureListener(BackupRestoreActivity.this));
                    backupRestoreContainer.setVisibility(View.GONE);
                }
                // Runs for both branches, so the stored flag follows the switch immediately; the
                // next onCreate resets it from the stored account anyway.
                prefsEditor.putBoolean("BACKUP_ENABLE", isChecked);
                prefsEditor.apply();
            }
        });

        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Log.d("ContentValues", "backing up a file.");
                // The "Backup" type gives the dialog a positive button labelled Backup and no
                // warning title.
                showConfirmationDialog(BackupRestoreActivity.this, "Please keep clicking on 'Backup' button Regularly after you make changes in notes, to keep Backup Updated!", "Backup");
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The "Restore" type adds the red WARNING title and a Restore button, and the
                // message warns that local notes will be replaced.
                showConfirmationDialog(BackupRestoreActivity.this, "Restoring will replace the current notes in your device with your backed up Notes, so If you have any Local Notes on your device which are not backed up, Please save them somewhere safe before Restoring! ", "Restore");
            }
        });
    }

    /**
     * Within this class it is called only from onCreate, when a stored account exists; it needs
     * the account's email to pick the account the credential uses.
     */
    public final void initDriveService(final GoogleSignInAccount gsa) {

        final Set<String> scopes = Collections.singleton("https://www.googleapis.com/auth/drive.file");
        // A singleton set is non-null and has one element, so this check passes.
        Preconditions.checkArgument(scopes != null && scopes.iterator().hasNext());

        // Joins the scopes with single spaces.
        final String separator = String.valueOf(' ');
        final StringBuilder joined = new StringBuilder();
        final Iterator<String> iterator = scopes.iterator();
        // A separator is appended only between elements. With the single drive.file scope, joined
        // is just that URL, and the credential scope string becomes "oauth2: " followed by the
        // URL.
        while (iterator.hasNext()) {
            joined.append(Objects.requireNonNull(iterator.next()));
            if (iterator.hasNext()) {
                joined.append(separator);
            }
        }

        final GoogleAccountCredential credential = new GoogleAccountCredential(this, "oauth2: " + joined);

        final String email = gsa.getEmail();
        // A null email gives a null account and so a null selected account name; otherwise the
        // email is wrapped as a "com.google" account and its name is the email itself.
        final Account account = email == null ? null : new Account(email, "com.google");
        credential.setSelectedAccountName(account != null ? account.name : null);

        // DRIVE_ROOT_URL in "PREFS" points the client at another Drive server, such as the stand-in.
        final Drive driveService = new Drive.Builder(
                new NetHttpTransport(),
                new GsonFactory(), credential).setRootUrl(getSharedPreferences("PREFS", Context.MODE_PRIVATE)
                .getString("DRIVE_ROOT_URL", Drive.DEFAULT_ROOT_URL)).setApplicationName("Notes App").build();

        // The helper receives the new Drive client and this activity; any earlier helper is
        // dropped.
        driveHelper = new DriveBackupHelper(driveService, BackupRestoreActivity.this);
    }
}
