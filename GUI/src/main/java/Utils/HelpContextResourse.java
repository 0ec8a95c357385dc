package Utils;

/** Maps a help file name to the address of its help page. */
public class HelpContextResourse
{
    public static String getHelpPageName(String fileName)
    {
        return Resource.getString("HELP_BASE_URL", "http://support.example/help/") + fileName + ".html";
    }
}
