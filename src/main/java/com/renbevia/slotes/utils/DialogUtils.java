/*
 * Builds and shows the app's modal dialogs: toasts, sign-in, error, warning, success, info, play
 * options, a three-row game menu and a self-exclusion confirmation. Most methods subclass
 * SimpleDialog.Builder and override onBuild, which sizes the dialog to the action_dialog_width
 * dimension, applies the site-dependent colours through changeDialogBackgroundForBabeCasino,
 * inflates a popup layout and wires its buttons. The builder is then wrapped in a DialogFragment
 * and added to a FragmentManager. Button clicks hand off to ViewController and DataController for
 * navigation, game launch and favorites, and the label strings and isDialogOpen flag are static
 * state shared across calls.
 */
package com.renbevia.slotes.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.slots.GameItem;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.sjl.foreground.Foreground;

/**
 * Dialog utils
 * <strong>Use this utils for create simple dialog for project</strong>
 */

public class DialogUtils {

    /**
     * These labels are assigned only in openMoreDialog, from the resources of its context, before
     * its list is filled.
     */
    private static String playNowMore;
    private static String playForFreeMore;
    private static String removeFromFavorites;
    private static String addToFavorites;
    private static String moreDetails;


    public static boolean videoLostDialogIsOpen = false;

    /**
     * Set back to false when the dialog built in openMoreDialog is dismissed, whatever closed it.
     */
    public static boolean isDialogOpen = false;

    /**
     * Posted to the UI thread so callers on background threads can show a toast.
     */
    public static void showToast(final Activity activity, final String msg) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The activity doubles as the toast's context, which is why it is captured as
                // final for the runnable.
                Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.show();
            }
        });
    }

    public static void showDialog(Context context) {

        // show() is chained onto the builder, so the window already exists when the next line
        // sizes it. The OK button has a null listener, so it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Choose other tables")
                .setMessage("Please choose tables  from  Baccarat tab   \n ")
                .setPositiveButton("OK", null)
                .setIcon(android.R.drawable.ic_dialog_alert).show();
        dialog.getWindow().setLayout(400, 250);  // custom width & height
    }

    public static void showSignInDialog(FragmentManager fm) {

        // When the app is not in the foreground, the call does nothing and no dialog is queued for
        // later.
        if (Foreground.get().isForeground()) {

            SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
                @Override
                protected Dialog onBuild(Context context, int styleId) {

                    final Dialog dialog = super.onBuild(context, styleId);

                    // Touches outside the dialog do not cancel it, so the user has to pick one of
                    // the two buttons.
                    dialog.canceledOnTouchOutside(false);

                    dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                    changeDialogBackgroundForBabeCasino(dialog, context);
                    dialog.setContentView(R.layout.sign_in_dialog);

                    final TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                    final TextView signIn = (TextView) dialog.findViewById(R.id.sign_in);

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Clearing the listener before dismissing means a fast second tap does
                            // nothing, so the dismissal runs once.
                            cancel.setOnClickListener(null);

                            dialog.dismiss();

                        }

                    });
                    signIn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {

                            // The same one-shot guard applies here, so goToSignIn is called at
                            // most once per dialog.
                            signIn.setOnClickListener(null);

                            dialog.dismiss();

                            ViewController.getViewController().goToSignIn();
                        }

                    });
                    return dialog;
                }
            };


            DialogFragment fragment = DialogFragment.newInstance(builder);

            // Unlike the other methods here, this one uses fragment.show rather than adding the
            // fragment in a transaction committed with commitAllowingStateLoss.
            fragment.show(fm, null);
        }
    }

    public static void showErrorDialog(FragmentManager fm, String msg, boolean checkClicking) {

        // It has the same foreground guard and one-shot button as showSignInDialog, but the single
        // button only dismisses. msg fills error_msg in the error_popup layout.
        if (Foreground.get().isForeground()) {
            SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
                @Override
                protected Dialog onBuild(Context context, int styleId) {

                    final Dialog dialog = super.onBuild(context, styleId);

                    dialog.canceledOnTouchOutside(false);

                    dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                    changeDialogBackgroundForBabeCasino(dialog, context);
                    dialog.setContentView(R.layout.error_popup);

                    final TextView msgTextView = (TextView) dialog.findViewById(R.id.error_msg);

                    msgTextView.setText(msg);

                    final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);

                    btnTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            btnTextView.setOnClickListener(null);

                            dialog.dismiss();
                        }
                    });

                    return dialog;
                }
            };
            DialogFragment fragment = DialogFragment.newInstance(builder);

            fragment.show(fm, null);
        }
    }

    public static void showWarningDialog(FragmentManager fm, String msg, boolean checkClicking, final View.OnClickListener onClickListener) {

        // There is no foreground check, so this warning is added even while the app is in the
        // background.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(Context context, int styleId) {

                Dialog dialog = super.onBuild(context, styleId);

                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.warning_popup);

                TextView msgTextView = (TextView) dialog.findViewById(R.id.error_msg);

                msgTextView.setText(msg);

                TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);

                // The caller's listener is the only handler on the button, and nothing here
                // dismisses the dialog.
                btnTextView.setOnClickListener(onClickListener);


                // The Dialog is stored as the button's tag, so the caller's listener can fetch it
                // from the clicked view and dismiss it itself.
                btnTextView.setTag(dialog);


                return dialog;
            }
        };
        DialogFragment fragment = DialogFragment.newInstance(builder);

        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; in that case the dialog is not restored if the activity is recreated.
        fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();

    }

    public static void showWarningDialog(FragmentManager fm, String msg) {

        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(Context context, int styleId) {

                final Dialog dialog = super.onBuild(context, styleId);

                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.warning_popup);

                TextView msgTextView = (TextView) dialog.findViewById(R.id.error_msg);

                msgTextView.setText(msg);

                final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);

                btnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The button clears its own listener, then dismisses, so a repeated tap
                        // cannot dismiss twice.
                        btnTextView.setOnClickListener(null);

                        dialog.dismiss();
                    }
                });

                return dialog;
            }
        };
        DialogFragment fragment = DialogFragment.newInstance(builder);

        fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();

    }


    /**
     * This works like the four-argument variant but does not tag the button. The listener
     * therefore gets no Dialog reference from the view, and the builder that was shown is returned
     * to the caller.
     */
    public static SimpleDialog.Builder showWarningDialog(FragmentManager fm, String msg, final View.OnClickListener onClicker) {

        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(Context context, int styleId) {

                Dialog dialog = super.onBuild(context, styleId);

                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.warning_popup);

                TextView msgTextView = (TextView) dialog.findViewById(R.id.error_msg);

                msgTextView.setText(msg);

                TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);

                btnTextView.setOnClickListener(onClicker);

                return dialog;
            }
        };

        DialogFragment fragment = DialogFragment.newInstance(builder);

        fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();

        return builder;
    }

    public static void showSuccessDialog(FragmentManager fm, String msg, boolean checkClicking) {

        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(Context context, int styleId) {

                final Dialog dialog = super.onBuild(context, styleId);

                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.success_popup);

                TextView msgTextView = (TextView) dialog.findViewById(R.id.info_msg);

                msgTextView.setText(msg);

                final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);

                btnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        btnTextView.setOnClickListener(null);

                        dialog.dismiss();


                        // Only after a successful registration does the button do more than close
                        // the dialog. It opens login, finishes the registration and game
                        // activities, then clears the flag, so a later success dialog only closes.
                        if (ViewController.getViewController().isRegistrationSuccess()) {

                            ViewController.getViewController().goToLogin();

                            ViewController.getViewController().finishRegistrationActivity();

                            ViewController.getViewController().finishGameActivity();

                            ViewController.getViewController().setRegistrationSuccess(false);
                        }
                    }
                });
                return dialog;
            }
        };
        DialogFragment fragment = DialogFragment.newInstance(builder);

        // A null manager means the builder and fragment are created but nothing is shown, rather
        // than throwing NullPointerException.
        if (fm != null) {

            fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();

        }
    }

    public static void showSuccessDialog(FragmentManager fm, String msg, boolean checkClicking, final View.OnClickListener onClickListener) {

        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(Context context, int styleId) {

                final Dialog dialog = super.onBuild(context, styleId);

                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.success_popup);

                TextView msgTextView = (TextView) dialog.findViewById(R.id.info_msg);

                msgTextView.setText(msg);

                TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);

                // The caller's listener replaces the default close handler; nothing here dismisses
                // the dialog or tags the button with it.
                btnTextView.setOnClickListener(onClickListener);

                return dialog;
            }
        };
        DialogFragment fragment = DialogFragment.newInstance(builder);

        if (fm != null) {

            fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();

        }
    }

    /**
     * Shown on the screen in front, the one ViewController holds.
     */
    public static void showSuccessDialog(final String text, boolean checkClicking) {

        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(Context context, int styleId) {

                final Dialog dialog = super.onBuild(context, styleId);

                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.success_popup);

                TextView msgTextView = (TextView) dialog.findViewById(R.id.info_msg);

                msgTextView.setText(text);

                final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);

                btnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        btnTextView.setOnClickListener(null);

                        dialog.dismiss();
                    }
                });
                return dialog;
            }
        };
        // The context held by ViewController must be a FragmentActivity, or this cast throws
        // ClassCastException.
        DialogFragment fragment = DialogFragment.newInstance(builder);

        ((FragmentActivity) ViewController.getViewController().getContext()).getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }


    public static void showInfoDialog(FragmentManager fm, final String text, final String title) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(Context context, int styleId) {

                final Dialog dialog = super.onBuild(context, styleId);

                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.info_popup);

                // text fills info_msg and title fills title_text in info_popup; the button clears
                // its own listener, then dismisses.
                TextView msgTextView = (TextView) dialog.findViewById(R.id.info_msg);

                msgTextView.setText(text);

                TextView titleTextView = (TextView) dialog.findViewById(R.id.title_text);

                titleTextView.setText(title);

                final TextView btnTextView = (TextView) dialog.findViewById(R.id.dialog_btn);

                btnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnTextView.setOnClickListener(null);
                        dialog.dismiss();

                    }
                });
                return dialog;
            }
        };
        DialogFragment fragment = DialogFragment.newInstance(builder);

        fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }


    public static void showPlayOptionsDialog(final FragmentManager fm, final Context ctx, final GameItem gameItem) {

        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {

            @Override
            protected Dialog onBuild(Context context, int styleId) {

                final Dialog dialog = super.onBuild(context, styleId);

                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.play_options_popup);

                final TextView playNow = (TextView) dialog.findViewById(R.id.play_now_btn);
                final TextView playForFree = (TextView) dialog.findViewById(R.id.play_for_free_btn);
                final TextView seeDetails = (TextView) dialog.findViewById(R.id.see_details_btn);


                // Each button first clears the other two buttons' listeners, so a second tap on
                // another option cannot start a second action.
                playNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        playForFree.setOnClickListener(null);

                        seeDetails.setOnClickListener(null);

                        dialog.dismiss();

                        // Real-money play needs a signed-in user. The game is stored as the
                        // current selection, then the profile's auth token and the configured game
                        // base URL go to ViewController; a signed-out user gets the sign-in dialog
                        // instead.
                        if (DataController.getInstance().isSignIn()) {

                            DataController.getInstance().setCurrentSelectedGameItem(gameItem);

                            ViewController.getViewController().startGameForRealMoney(
                                    DataController.getInstance().getProfileData().getUserProfileGlobal().getAuthToken(),
                                    DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getGameBaseUrl()
                            );

                        } else {

                            ViewController.getViewController().showSignInDialog();
                        }


                    }
                });


                playForFree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        playNow.setOnClickListener(null);

                        seeDetails.setOnClickListener(null);

                        // Free play needs no sign-in and is launched with the game's external id
                        // and the same base URL; the dialog is dismissed only after the launch
                        // call returns.
                        ViewController.getViewController().startGameForFree(ctx,
                                gameItem.getExternalGameId(),
                                DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getGameBaseUrl()
                        );
                        dialog.dismiss();
                    }
                });
                seeDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        playNow.setOnClickListener(null);

                        playForFree.setOnClickListener(null);

                        // The details screen is opened with the caller's ctx, not the dialog's own
                        // context.
                        ViewController.getViewController().startDetailsActivity(ctx, gameItem);

                        dialog.dismiss();
                    }
                });
                return dialog;
            }
        };
        DialogFragment fragment = DialogFragment.newInstance(builder);

        fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();

    }

    public static void openMoreDialog(final Context context, final GameItem gameItem) {

        // Builds a single-choice list whose three rows depend on the stored play_for_mode value
        // and on whether the game is already a favorite.
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogDark) {

            @Override
            public Dialog build(Context context) {
                return super.build(context);
            }

            @Override
            protected Dialog onBuild(Context context, int styleId) {

                final Dialog dialog = super.onBuild(context, styleId);

                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                changeDialogBackgroundForBabeCasino(dialog, context);

                return dialog;
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {

                // The selected index is the row checked when OK is pressed; row 0 starts out
                // checked because of items(dialogItems, 0).
                switch (getSelectedIndex()) {

                    // Row 0 means play now in mode 0 and details in modes 1 and 2, so the mode is
                    // read again. For example, mode 1 with row 0 opens startDetailsActivity. Here
                    // a signed-out user goes straight to goToSignIn.
                    case 0:

                        if (PrefUtils.getInt(context, "play_for_mode", 0) == 0) {

                            if (DataController.getInstance().isSignIn()) {

                                DataController.getInstance().setCurrentSelectedGameItem(gameItem);

                                ViewController.getViewController().startGameForRealMoney(
                                        DataController.getInstance().getProfileData().getUserProfileGlobal().getAuthToken(),
                                        DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getGameBaseUrl()
                                );
                            } else {
                                ViewController.getViewController().goToSignIn();
                            }
                        } else {
                            ViewController.getViewController().startDetailsActivity(context, gameItem);
                        }
                        break;

                    // Row 1 is play for free in modes 0 and 1 and play now only in mode 2, so any
                    // mode other than 0 or 1 takes the real-money path. For example, mode 2 with
                    // row 1 asks NetworkController for the real-money game URL.
                    case 1:

                        if (PrefUtils.getInt(context, "play_for_mode", 0) != 0
                                && PrefUtils.getInt(context, "play_for_mode", 0) != 1) {

                            if (DataController.getInstance().isSignIn()) {

                                DataController.getInstance().setCurrentSelectedGameItem(gameItem);

                                NetworkController.getNetworkController().
                                        getUrlGameForRealMoney(
                                                DataController.getInstance().getProfileData().
                                                        getUserProfileGlobal().getAuthToken(),
                                                DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getGameBaseUrl());

                            } else {
                                ViewController.getViewController().goToSignIn();
                            }
                        } else {
                            ViewController.getViewController().startGameForFree(context,
                                    gameItem.getExternalGameId(),
                                    DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getGameBaseUrl()
                            );
                        }
                        break;

                    // Row 2 toggles the favorite in every mode, then refreshes the favorite count
                    // and the removal view.
                    case 2:
                        DataController.getInstance().addOrRemoveFavorite(gameItem);
                        ViewController.getViewController().updateFavoriteCount();
                        ViewController.getViewController().updateFavoriteRemove();
                        break;
                }

                // The chosen action runs before the click is passed to the base builder.
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {

                super.onNegativeActionClicked(fragment);
            }


            @Override
            public void onDismiss(DialogInterface dialog) {

                isDialogOpen = false;

                super.onDismiss(dialog);
            }
        };


        // The labels are reloaded from this call's context on every call, before the rows are
        // filled.
        playNowMore = context.getResources().getString(R.string.play_now_more);
        playForFreeMore = context.getResources().getString(R.string.play_for_free_more);
        removeFromFavorites = context.getResources().getString(R.string.remove_from_favorites);
        addToFavorites = context.getResources().getString(R.string.add_to_favorites);
        moreDetails = context.getResources().getString(R.string.more_details);

        // When play_for_mode is not 0, 1 or 2, the switch fills nothing and all three rows stay
        // null.
        String[] dialogItems = new String[3];


        // The rows by mode are: mode 0 is play now, free, favorite; mode 1 is details, free,
        // favorite; mode 2 is details, play now, favorite. onPositiveActionClicked decodes the
        // index with the same table.
        switch (PrefUtils.getInt(context, "play_for_mode", 0)) {

            case 0:
                dialogItems[0] = playNowMore;
                dialogItems[1] = playForFreeMore;
                // The third row says remove or add depending on whether the game id is already a
                // favorite, which matches the toggle done for row 2.
                if (DataController.getInstance().isFavorite(gameItem.getId())) {
                    dialogItems[2] = removeFromFavorites;
                } else {
                    dialogItems[2] = addToFavorites;
                }
                break;
            case 1:
                dialogItems[0] = moreDetails;
                dialogItems[1] = playForFreeMore;
                if (DataController.getInstance().isFavorite(gameItem.getId())) {
                    dialogItems[2] = removeFromFavorites;
                } else {
                    dialogItems[2] = addToFavorites;
                }
                break;
            case 2:
                dialogItems[0] = moreDetails;
                dialogItems[1] = playNowMore;
                if (DataController.getInstance().isFavorite(gameItem.getId())) {
                    dialogItems[2] = removeFromFavorites;
                } else {
                    dialogItems[2] = addToFavorites;
                }
                break;
        }

        ((SimpleDialog.Builder) builder).items(dialogItems, 0).positiveAction(context.getResources().getString(R.string.ok)).
                negativeAction(context.getResources().getString(R.string.cancel));
        DialogFragment fragment = DialogFragment.newInstance(builder);

        // context must be a FragmentActivity; its support manager shows the fragment under the tag
        // "Dialog".
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "Dialog");
    }

    public static SimpleDialog.Builder showWarningDialogSelfExclusion(FragmentManager fm, String msg, final View.OnClickListener onClicker) {

        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.MessageDialogStyle) {

            @Override
            protected Dialog onBuild(Context context, int styleId) {

                final Dialog dialog = super.onBuild(context, styleId);

                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                changeDialogBackgroundForBabeCasino(dialog, context);
                dialog.setContentView(R.layout.warning_popup_self_exclusion);

                TextView msgTextView = (TextView) dialog.findViewById(R.id.error_msg);

                msgTextView.setText(msg);

                final TextView buttonOk = (TextView) dialog.findViewById(R.id.dialog_btn_ok);
                final TextView buttonCancel = (TextView) dialog.findViewById(R.id.dialog_btn_cancel);

                // OK runs only the caller's listener, which is not given the dialog and is not
                // made to dismiss it. Cancel only dismisses.
                buttonOk.setOnClickListener(onClicker);

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                return dialog;
            }
        };

        DialogFragment fragment = DialogFragment.newInstance(builder);

        fm.beginTransaction().add(fragment, null).commitAllowingStateLoss();

        return builder;
    }

    // Change dialog background color

    public static void changeDialogBackgroundForBabeCasino(Dialog dialog, Context context) {

        // The babeDialogColor background and white action text apply only when the network
        // constants' site id equals the site_id string resource. Any other site gets the
        // myWindowBackground colour and keeps the default action text colours. A null site id
        // would throw here, because equals is called on it.
        if (DataController.getInstance().getNetworkConstants().getSiteId().equals(DataController.getResources().getString(R.string.site_id))) {
            dialog.backgroundColor(ContextCompat.getColor(context, R.color.babeDialogColor));
            dialog.positiveActionTextColor(ContextCompat.getColor(context, R.color.white));
            dialog.negativeActionTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            dialog.backgroundColor(ContextCompat.getColor(context, R.color.myWindowBackground));
        }

    }
}
