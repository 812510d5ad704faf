/*
 * Handles taps on the ride tracker's destination favorite button. When the job has a destination
 * that is not yet a favorite, it asks for confirmation; on OK it saves the destination, shows the
 * filled star on the button, pushes the favorites to the server and confirms with a toast. The
 * job, app and button are all reached through the fragment passed in, so the fragment's mJob must
 * be set before a tap.
 */
package com.cyridor.app.base.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.cyridor.app.managers.FavoritesManager;
import com.cyridor.app.sharedresources.R;

class RideTrackerFragment$14
  implements View.OnClickListener
{
  final RideTrackerFragment fragment;

  RideTrackerFragment$14(RideTrackerFragment rideTrackerFragment)
  {
    fragment = rideTrackerFragment;
  }

  public void onClick(View view)
  {
    // A job without a destination point ignores the tap.
    if (fragment.mJob.mRoute.mTo != null)
    {
      if (fragment.mApp.getFavoritesManager().contains(fragment.mJob.mRoute.mTo))
      {
        Toast.makeText(fragment.getActivity(), R.string.this_location_is_already_a_favorite, Toast.LENGTH_SHORT).show();
      }
      else
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(fragment.getResources().getString(R.string.add_to_favorites_q));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            // A duplicate is swallowed here, so the star, the server sync and the toast still
            // follow.
            try
            {
              fragment.mApp.getFavoritesManager().addFavorite(fragment.getActivity(), fragment.mJob.mRoute.mToText, fragment.mJob.mRoute.mTo);
            }
            catch (FavoritesManager.DuplicateFavoriteException e)
            {
            }
            fragment.mDestinationFavoriteButton.setText(R.string.fa_star);
            fragment.mApp.getFavoritesManager().serverSetFavorites();
            Toast.makeText(fragment.getActivity(), R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
          }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            dialog.dismiss();
          }
        });
        builder.create().show();
      }
    }
  }
}
