/*
 * Dialog that tells the user the server cannot be reached and asks whether to retry; the Russian
 * title and message mean this. Both buttons go to onClick. "No" finishes the host activity. "Yes"
 * launches a fresh instance of the same activity class and finishes the current one, which
 * restarts the screen so it tries again.
 */
package gost.helper_pro.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

public class DialogNoInternetFragment extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity())
                // заголовок
                .setTitle("Нет доступа к серверу!")
                // положительная кнопка
                .setPositiveButton("Да", this)
                // Устанавливаем отрицательную кнопку
                .setNegativeButton("Нет", this)
                // устанавливаем текст
                .setMessage("Хотите повторить попытку?");
        // создаем диалог
        return adb.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = getActivity() ;
        switch (which) {
            case Dialog.BUTTON_NEGATIVE:
                // Closes the host activity without retrying.
                activity.finish();
                break;
            case Dialog.BUTTON_POSITIVE:
                // Starting a new instance of the host's own class and then finishing the old one
                // re-runs its startup, including the server request.
                startActivity(new Intent(getActivity(), getActivity().getClass()));
                activity.finish();
                break;
            default:
                break;
        }
    }
}
