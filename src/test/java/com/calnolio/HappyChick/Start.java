/*
 * Runs the activity by hand rather than as a check. It launches under the brand given in the brand
 * property, parses the call property into method names and arguments, and invokes each method
 * through reflection. After each call it idles the looper and prints the intents started and any
 * newly shown dialog. Log output goes to standard output throughout, and at the end the whole view
 * tree is printed.
 */
package com.calnolio.HappyChick;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

/**
 * The host's part, to try the app by hand (surefire's default includes skip this class): Robolectric
 * starts UnityPlayerActivity as Android would, then the methods named in -Dcall are called in order,
 * as the game's scripts call them, and what they did is printed.
 *
 *   mvn -B test -Dtest=Start -Dbrand=vivo -Dcall='GoPrivacy;GoLLK:com.example.a,a'
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends ActivityTestBase
{
    @Test public void run() throws Exception
    {
        ShadowLog.stream = System.out;
        UnityPlayerActivity activity = launch(System.getProperty("brand", "robolectric"));
        AlertDialog shown = null;
        // An unset property gives one empty entry, which the check below skips.
        for (String call : System.getProperty("call", "").split(";"))
        {
            if (call.isEmpty()) continue;
            // Limit 2 keeps any later colon inside the argument text.
            String[] nameAndArgs = call.split(":", 2);
            String[] args = nameAndArgs.length > 1 ? nameAndArgs[1].split(",") : new String[0];
            // The first declared method with that name and argument count is used; overloads with
            // the same count are not told apart.
            Method method = find(nameAndArgs[0], args.length);
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++)
            {
                // Only int parameters are converted, after trimming. Every other argument is
                // passed as the raw string, so GoLLK:com.example.a,a passes two strings.
                values[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.valueOf(args[i].trim()) : args[i];
            }
            // Lets non-public methods be called too.
            method.setAccessible(true);
            // Prints what the method returned, which is null for a void method.
            System.out.println("call " + call + " -> " + method.invoke(activity, values));
            idle();

            // Drains every intent started during the call, not just the first.
            for (Intent it; (it = shadowOf(activity).getNextStartedActivity()) != null; )
            {
                System.out.println("started " + it.getAction() + " " + it.getData() + " package=" + it.getPackage()
                        + " flags=0x" + Integer.toHexString(it.getFlags()));
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Prints a dialog once, when it is newly shown; a dialog left open from an earlier
            // call is not printed again.
            if (dialog != null && dialog != shown && dialog.isShowing())
            {
                shown = dialog;
                System.out.println("dialog " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
            }
        }
        print(activity.getWindow().getDecorView(), "");
    }

    static Method find(String name, int arity)
    {
        for (Method method : UnityPlayerActivity.class.getDeclaredMethods())
        {
            if (method.getName().equals(name) && method.getParameterCount() == arity) return method;
        }
        throw new IllegalArgumentException("no method " + name + " with " + arity + " arguments");
    }

    static void print(View view, String indent)
    {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        // Views without an id report a non-positive value and get no id label.
        String id = view.getId() > 0 ? " id=" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getName() + id + shown + text);
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
