/*
 * Builds a map from each menu name to its ordered list of MenuItemObj, parsed from menu.xml when
 * the single instance is first requested. Later lookups only read that map.
 */
package Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the operation menus from menu.xml on the classpath:
 * {@code <menu name="..."><item name="KEY" desc="KEY" opcode="n" param="KEY|NOVALUE" slcmd="true|false"/>}.
 */
public class Parser {

    private static Parser m_instance;
    private final HashMap<String, ArrayList<MenuItemObj>> m_menus = new HashMap<String, ArrayList<MenuItemObj>>();

    private Parser() {
        // Any failure, such as a missing file, bad XML or a non-numeric opcode, is printed and
        // stops the reading. Menus read before it stay in the map and the rest are absent.
        try (InputStream in = Parser.class.getResourceAsStream("/menu.xml")) {
            NodeList menus = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("menu");
            for (int i = 0; i < menus.getLength(); i++) {
                Element menu = (Element) menus.item(i);
                ArrayList<MenuItemObj> items = new ArrayList<MenuItemObj>();
                NodeList nodes = menu.getElementsByTagName("item");
                for (int j = 0; j < nodes.getLength(); j++) {
                    Element e = (Element) nodes.item(j);
                    MenuItemObj item = new MenuItemObj();
                    String opcode = e.getAttribute("opcode");
                    item.set(e.getAttribute("name"), e.getAttribute("desc"), e.getAttribute("param"),
                            opcode.isEmpty() ? 0 : Integer.parseInt(opcode), !"false".equals(e.getAttribute("slcmd")));
                    items.add(item);
                }
                // A second menu with the same name replaces the first.
                m_menus.put(menu.getAttribute("name"), items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized Parser getInstance() {
        if (m_instance == null) {
            m_instance = new Parser();
        }
        return m_instance;
    }

    /** The entries of a sub-menu, or null when the XML has no such menu. */
    public ArrayList<MenuItemObj> getSubMenuList(String menuName) {
        return m_menus.get(menuName);
    }
}
