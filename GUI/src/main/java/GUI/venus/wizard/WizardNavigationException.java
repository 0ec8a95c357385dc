package GUI.venus.wizard;

/** A wizard's start page or a transition names a page that is not registered. */
public class WizardNavigationException extends Exception
{
    public WizardNavigationException(String message)
    {
        super(message);
    }
}
