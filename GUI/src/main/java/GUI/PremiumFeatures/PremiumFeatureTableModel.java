/*
 * Supplies a three-column Swing table of PremiumFeature rows. Each cell is read on demand from the
 * feature's getters, so the model itself stores only the list. Callers clear the list and then
 * append features one by one, and each change fires the matching table event so the views repaint.
 */
package GUI.PremiumFeatures;

import Utils.Resource;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Rows of the premium-feature table: name, status and expiry (column 2).
 */
public class PremiumFeatureTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    /**
     * The headings are resolved once, when the class loads, so they keep the language that was
     * active at that time.
     */
    private static final String[] COLUMNS = {
                    Resource.getString("PF_COLUMN_NAME", "Premium Feature"),
                    Resource.getString("PF_COLUMN_STATUS", "Status"),
                    Resource.getString("PF_COLUMN_EXPIRY", "Expire") };

    private ArrayList<PremiumFeature> m_features = new ArrayList<PremiumFeature>();

    public int getRowCount()
    {
        return m_features.size();
    }

    public int getColumnCount()
    {
        return COLUMNS.length;
    }

    public String getColumnName(int column)
    {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column)
    {
        PremiumFeature feature = m_features.get(row);
        if (column == 0)
        {
            return feature.getFeatureName();
        }
        // Column 1 gives the status text; every other index, which in practice is column 2, gives
        // the expiry text.
        return column == 1 ? feature.getStatusText() : feature.getExpiryText();
    }

    public void clearPremiumFeatures()
    {
        m_features.clear();
        // Without this event, a JTable bound to the model would keep painting the removed rows.
        fireTableDataChanged();
    }

    public void appendPremiumFetaure(PremiumFeature feature)
    {
        m_features.add(feature);
        // The new row always sits at the end, so index size minus 1 is the row that gets
        // announced.
        fireTableRowsInserted(m_features.size() - 1, m_features.size() - 1);
    }
}
