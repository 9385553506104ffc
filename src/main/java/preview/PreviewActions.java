/*
 * Packs several callbacks for a BaseWallpaperActivity into one Function0, selected by caseId. Case
 * 0 inflates the preview layout and builds a PreviewBinding from it. Cases 1 to 4 forward a back
 * press, a start, a favorite update or a cancel to the activity and its view model. Any other id
 * opens the info dialog.
 */
package preview;

import app.wallpaper.preview.BaseWallpaperViewModel;
import app.wallpaper.preview.UpdateFavoriteTask;

import android.view.View;

import base.BaseWallpaperActivity;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelKt;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixvalia.app.wallpaper.R;
import com.ixvalia.app.wallpaper.view.EmptyNavigationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import databinding.PreviewBinding;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;

/**
 * Each instance runs one fixed action on its host fragment, chosen by caseId at construction; case
 * 0 returns a PreviewBinding and every other case returns Unit.INSTANCE.
 */
public final class PreviewActions implements Function0 {
    /**
     * caseId is fixed at construction, so an instance runs the same branch on every invoke.
     */
    public final int caseId;
    public final BaseWallpaperActivity host;

    public PreviewActions(BaseWallpaperActivity activity, int caseId) {
        this.caseId = caseId;
        this.host = activity;
    }

    @Override
    public final Object invoke() {
        // Cases 1 and above return this shared Unit.INSTANCE; case 0 instead returns a binding or
        // throws.
        Unit unitValue = Unit.INSTANCE;
        switch (caseId) {
            case 0:
                // Inflates the preview layout and binds its views; a missing view fails with its resource name
                View view = host.getLayoutInflater().inflate(R.layout.wallpaper_fragment_preview, null, false);
                // missingId is advanced just before each lookup, so when a lookup returns null it
                // names the view that failed. For example, if actionWallpaper is absent, missingId
                // holds R.id.actionWallpaper when the exception is built.
                int missingId = R.id.actionNext;
                MaterialButton nextButton = ViewBindings.findChildViewById(view, R.id.actionNext);
                if (nextButton != null) {
                    missingId = R.id.actionPrevious;
                    MaterialButton previousButton = ViewBindings.findChildViewById(view, R.id.actionPrevious);
                    if (previousButton != null) {
                        missingId = R.id.actionWallpaper;
                        MaterialButton wallpaperButton = ViewBindings.findChildViewById(view, R.id.actionWallpaper);
                        if (wallpaperButton != null) {
                            missingId = R.id.imageHq;
                            SubsamplingScaleImageView imageView = ViewBindings.findChildViewById(view, R.id.imageHq);
                            if (imageView != null) {
                                missingId = R.id.imgNormal;
                                FrameLayout imageFrame = ViewBindings.findChildViewById(view, R.id.imgNormal);
                                if (imageFrame != null) {
                                    missingId = R.id.loadingAnimation;
                                    LottieAnimationView loadingView = ViewBindings.findChildViewById(view, R.id.loadingAnimation);
                                    if (loadingView != null) {
                                        missingId = R.id.noInternetOverlay;
                                        // noInternetOverlay is only checked for presence and is
                                        // not passed on, so the binding receives ten views besides
                                        // the root.
                                        if (((EmptyNavigationView) ViewBindings.findChildViewById(view, R.id.noInternetOverlay)) != null) {
                                            missingId = R.id.placeHolder;
                                            MaterialTextView placeholderText = ViewBindings.findChildViewById(view, R.id.placeHolder);
                                            if (placeholderText != null) {
                                                missingId = R.id.player;
                                                PlayerView playerView = ViewBindings.findChildViewById(view, R.id.player);
                                                if (playerView != null) {
                                                    missingId = R.id.swipeTitle;
                                                    MaterialButton swipeButton = ViewBindings.findChildViewById(view, R.id.swipeTitle);
                                                    if (swipeButton != null) {
                                                        missingId = R.id.toggleFavorite;
                                                        MaterialButton favoriteButton = ViewBindings.findChildViewById(view, R.id.toggleFavorite);
                                                        if (favoriteButton != null) {
                                                            // The root is cast to ConstraintLayout, so a layout
                                                            // with another root type throws ClassCastException
                                                            // even when every child view is found. The view was
                                                            // inflated with a null root, so it has no parent.
                                                            return new PreviewBinding((ConstraintLayout) view, nextButton, previousButton, wallpaperButton, imageView, imageFrame, loadingView, placeholderText, playerView, swipeButton, favoriteButton);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached from any failed lookup; getResourceName turns the id into its full
                // resource name for the message.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            case 1:
                // Going through the dispatcher lets any enabled back callbacks handle the press
                // before the default back behaviour.
                host.getOnBackPressedDispatcher().onBackPressed();
                return unitValue;
            case 2:
                host.getViewModel().startAction();
                // actionStarted is set only after startAction returns, so it stays unchanged if
                // startAction throws.
                host.actionStarted = true;
                return unitValue;
            case 3:
                BaseWallpaperViewModel viewModel = host.getViewModel();
                viewModel.getClass();
                // The task belongs to the view model scope, so it is cancelled when the view model
                // is cleared rather than when the activity stops.
                CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
                // The favorite update is launched in the view model's scope on
                // Dispatchers.IO, and the notifier is then called with false.
                BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new UpdateFavoriteTask(viewModel, null));
                // launch does not wait for the task, so attach can run before the favorite update
                // has finished.
                host.getViewModel().getAdsRepository().attach(host, false);
                return unitValue;
            case 4:
                // The view model action is cancelled first, and attach then gets true, the
                // opposite flag from case 3.
                host.getViewModel().cancelAction();
                host.getViewModel().getAdsRepository().attach(host, true);
                return unitValue;
            default:
                // Every caseId outside 0 to 4 lands here, negative ids included.
                host.showInfoDialog();
                return unitValue;
        }
    }
}
