/*
 * Holds one disclaimer's title, body text and button label. DisclaimerUtils fills it from JSON
 * through the no-argument constructor and setters, then reads it back through the getters to build
 * a DisclaimerFragment.
 */
package ie.renvalix.android.incab.infrastructure.lib.disclaimer;

/**
 * Model class for Disclaimer JSON data.
 */
public class Disclaimer
{
    private String Title;

    private String DisclaimerText;

    private String DisclaimerButtonText;

    public Disclaimer()
    {
    }

    /**
     * Copies all three values as given with no null checks, so a missing value stays null.
     */
    public Disclaimer(String title, String disclaimerText, String buttonText)
    {
        Title = title;
        DisclaimerText = disclaimerText;
        DisclaimerButtonText = buttonText;
    }

    public String getTitle()
    {
        return Title;
    }

    public void setTitle(String title)
    {
        Title = title;
    }

    public String getDisclaimerText()
    {
        return DisclaimerText;
    }

    public void setDisclaimerText(String disclaimerText)
    {
        DisclaimerText = disclaimerText;
    }

    public String getDisclaimerButtonText()
    {
        return DisclaimerButtonText;
    }

    public void setDisclaimerButtonText(String disclaimerButtonText)
    {
        DisclaimerButtonText = disclaimerButtonText;
    }
}
