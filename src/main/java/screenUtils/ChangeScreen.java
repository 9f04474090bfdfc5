/*
 * Base for screens that edit one numeric setting with an on-screen keypad. Subclasses supply the
 * title, back target, two presets, the min and max, the current-value text and the apply action.
 * Keys and presets write into a read-only field, DELETE trims it, and APPLY calls apply(), which
 * can read the text through getValue().
 */
package screenUtils;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import eltero.commons.Util;

public abstract class ChangeScreen extends ElteroScreen {
    /**
     * Assigned in createScreen, which runs during the superclass constructor; an initializer on
     * these fields would run afterwards and overwrite them.
     */
    private JTextField tfValue;
    private ElteroLabel lblCurrentValue;

    public ChangeScreen(RPiScreenManager rPiScreenManager) {
        super(rPiScreenManager);
    }

    protected abstract String getTitle();
    protected abstract String getPreviousScreenName();

    protected abstract String getPreset1();
    protected abstract String getPreset2();

    protected abstract double getMax();
    protected abstract double getMin();

    protected abstract String getCurrentValueText();
    protected abstract void apply();

    @Override
    protected void createScreen() {
        setTitle(getTitle());
        addBackButton(getPreviousScreenName());

        final ElteroLabel lblValueText = new ElteroLabel("Current: ", 30, true);
        lblValueText.setBounds(650, 6, 240, 54);
        lblValueText.setHorizontalAlignment(SwingConstants.TRAILING);
        add(lblValueText);

        lblCurrentValue = new ElteroLabel(null, 30, true);
        lblCurrentValue.setBounds(750, 6, 240, 54);
        lblCurrentValue.setHorizontalAlignment(SwingConstants.TRAILING);
        add(lblCurrentValue);

        final JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setFocusTraversalKeysEnabled(false);
        panel.setFocusable(false);
        panel.setBounds(6, 76, 1012, 360);
        panel.setLayout(new GridLayout(2, 1));
        add(panel);

        tfValue = new JTextField();
        tfValue.setEditable(false);
        tfValue.setFocusable(false);
        tfValue.setFocusTraversalKeysEnabled(false);
        tfValue.setFont(new Font("SansSerif", Font.PLAIN, 50));
        tfValue.setHorizontalAlignment(SwingConstants.CENTER);
        tfValue.setColumns(10);
        panel.add(tfValue);

        final JPanel panelKey = new JPanel();
        panelKey.setFocusTraversalKeysEnabled(false);
        panelKey.setFocusable(false);
        panelKey.setOpaque(false);
        panelKey.setLayout(new GridLayout(4, 3));
        panel.add(panelKey);

        // Keys 1 to 9 fill the first three rows of the 4×3 keypad; the last row is a blank strut,
        // 0 and DELETE, so 0 sits under 8.
        for (int i = 1; i < 10; i++) {
            panelKey.add(createKey(String.valueOf(i)));
        }

        panelKey.add(Box.createHorizontalStrut(20));
        panelKey.add(createKey("0"));

        final ElteroButton btnDelete = new ElteroButton("DELETE");
        btnDelete.addActionListener(e -> handleDeleteButton());
        panelKey.add(btnDelete);

        final ElteroButton btnApply = new ElteroButton("APPLY");
        btnApply.addActionListener(e -> handleApplyButton());
        btnApply.setBounds(680, 448, 338, 67);
        add(btnApply);

        String preset1 = getPreset1();
        final ElteroButton btnPreset1 = new ElteroButton(preset1);
        // Only the text before the first space becomes the value, so a label like "60 %" enters
        // "60"; the keypad's range handling is not applied here.
        btnPreset1.addActionListener(e -> setValue(preset1.split(" ")[0]));
        btnPreset1.setBounds(16, 448, 240, 67);
        add(btnPreset1);

        String preset2 = getPreset2();
        final ElteroButton btnPreset2 = new ElteroButton(preset2);
        btnPreset2.addActionListener(e -> setValue(preset2.split(" ")[0]));
        btnPreset2.setBounds(268, 448, 240, 67);
        add(btnPreset2);
    }

    @Override
    protected void refreshScreen() {
        lblCurrentValue.setText(getCurrentValueText());
    }

    private void handleDeleteButton() {
        String value = getValue();

        // On an empty field nothing happens; otherwise the last character is dropped, e.g. "125"
        // becomes "12".
        int len = value.length();
        if (len > 0)
            setValue(value.substring(0, len-1));
    }

    private void handleApplyButton() {
        String value = getValue();

        // With an empty field apply() is not reached from this button.
        if (value != null && !value.equals(""))
            apply();
    }

    protected String getValue() {
        return tfValue.getText();
    }

    protected void setValue(String valueText) {
        tfValue.setText(valueText);
    }

    private ElteroButton createKey(String key) {
        ElteroButton button = new ElteroButton(key);
        // The pressed digit is appended to the current text and the whole string is parsed as an
        // int, so "" plus "7" gives 7 and "0" plus "5" gives 5, dropping the leading zero; the
        // number goes through Util.ensureRange with getMin() and getMax() and is truncated to int
        // before it is shown.
        button.addActionListener(e -> setValue(String.valueOf((int)Util.ensureRange(Integer.parseInt(tfValue.getText() + key), getMin(), getMax()))));
        return button;
    }

}
