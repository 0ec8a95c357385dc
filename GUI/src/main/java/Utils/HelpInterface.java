package Utils;

/** A wizard page that has a help page; the wizard's Help button opens it. */
public interface HelpInterface
{
    String getHelpPage();
}
