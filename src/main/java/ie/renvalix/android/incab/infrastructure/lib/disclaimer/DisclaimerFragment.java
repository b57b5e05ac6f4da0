/*
 * Shows one disclaimer as a title, a scrollable body and an accept button, all taken from the
 * fragment arguments that newInstance stores. Pressing the button disables it for one second and
 * then calls onDisclaimerAccept on the hosting activity, which must implement IDisclaimerOwner.
 * The processClick flag and the button's enabled state together stop a second acceptance within
 * that second.
 */
package ie.renvalix.android.incab.infrastructure.lib.disclaimer;

import android.app.Fragment;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ie.renvalix.android.incab.infrastructure.lib.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Disclaimer Fragment.
 * <p/>
 * This fragment is used for a single disclaimer injected by the disclaimer loading system.
 * <p/>
 * It renders the title and text required with an accept button
 */
public class DisclaimerFragment extends Fragment
{

    /**
     * Argument bundle keys, written by newInstance and read by getName and onCreateView.
     */
    public static final String TITLE_ARG_KEY = "Title";
    public static final String BUTTON_TEXT_ARG_KEY = "ButtonText";
    public static final String BODY_TEXT_ARG_KEY = "Text";
    /**
     * True while a click may be accepted. The first click clears it and the delayed reset sets it
     * again, so taps in between do nothing.
     */
    private AtomicBoolean processClick = new AtomicBoolean(true);
    View mRootView;

    /**
     * Returns a new instance of this fragment for the given disclaimer.
     */
    public static DisclaimerFragment newInstance(String title, String textBody, String buttonText)
    {
        DisclaimerFragment fragment = new DisclaimerFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_ARG_KEY, title);
        args.putString(BODY_TEXT_ARG_KEY, textBody);
        args.putString(BUTTON_TEXT_ARG_KEY, buttonText);
        // Keeping the values in the arguments Bundle rather than in fields lets the platform
        // recreate the fragment with the same disclaimer.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this empty public constructor, so the values must
     * come from newInstance.
     */
    public DisclaimerFragment()
    {
    }

    public String getName()
    {
        return getArguments().getString(TITLE_ARG_KEY, "Title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.fragment_disclaimer, container, false);
        Bundle args = getArguments();
        // Each default is used when the key is missing or was stored as null. For example,
        // newInstance(null, body, label) shows "Title".
        String title = args.getString(TITLE_ARG_KEY, "Title");
        String body = args.getString(BODY_TEXT_ARG_KEY, "Disclaimer Body");
        String buttonText = args.getString(BUTTON_TEXT_ARG_KEY, "Accept");
        TextView titleTextView = (TextView) mRootView.findViewById(R.id.disclaimerTitle);
        TextView bodyTextView = (TextView) mRootView.findViewById(R.id.disclaimerText);
        final Button disclaimerButton = (Button) mRootView.findViewById(R.id.disclaimerButton);
        titleTextView.setText(title);
        bodyTextView.setText(body);
        bodyTextView.setMovementMethod(new ScrollingMovementMethod()); //make the text scrollable
        // Keeps the scrollbar shown instead of letting it fade, so longer text is visibly
        // scrollable.
        bodyTextView.setScrollbarFadingEnabled(false);
        disclaimerButton.setText(buttonText);
        disclaimerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The atomic swap lets only the first of several rapid taps through. Later taps
                // see false and are ignored until the reset runs.
                if (processClick.compareAndSet(true, false))
                {
                    disclaimerButton.setEnabled(false);
                    // Runs on the UI thread after 1000 ms and reopens the button and the flag, so
                    // a host that keeps this fragment on screen can accept again.
                    disclaimerButton.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            disclaimerButton.setEnabled(true);
                            processClick.set(true);
                        }
                    }, 1000);

                    // A host that does not implement IDisclaimerOwner, or no host at all
                    // (getActivity returns null), goes to the throw below.
                    if (getActivity() instanceof IDisclaimerOwner)
                    {
                        ((IDisclaimerOwner) getActivity()).onDisclaimerAccept();
                    }
                    else
                    {
                        // Thrown inside onClick, where nothing in this class catches it.
                        throw new RuntimeException("Disclaimer owner activity must implement IDisclaimerOwner. Activity is: " + getActivity());
                    }
                }
            }
        });
        return mRootView;
    }
}
