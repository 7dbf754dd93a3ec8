/*
 * Builds and runs a Swing side panel for choosing, configuring and connecting a port, showing
 * device status flags, sending macro strings and showing received text. The constructor lays out
 * the sub-panels through lazy getters, fills the port list from parentClass.sPort, restores saved
 * settings from the shared GebeData, and then shows or hides panels and buttons by port-name
 * prefix and by data.tooloption. Every change to the port or serial combos rebuilds
 * data.currentPort through setCurrentPort. Status bytes passed in from outside go through
 * updateStatusLeitungen and updateStatusControlLeitungen, which map bits or codes onto the ten
 * status radio buttons using the two string tables. Most buttons hand their work to the static
 * parentClass, which the constructor sets and all instances share.
 */
import gebe.Converter;
import gebe.GebeData;
import gebe.PortConfiguration;
import gebe.Utilities;

import java.awt.Button;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Reaches the port logic only through the static parentClass, so it has to be built after a
 * GEBE_Port exists. Sub-panels are created lazily by the getPanel_* getters, each building its
 * widgets once and caching them in fields that other methods then use directly, so most methods
 * assume initialize has already run.
 */
public class OpenPortPanel extends JPanel {

	/**
	 * Refreshes the port list just before the dropdown opens by calling parentClass.readPorts; the
	 * other two popup events are ignored. Because parentClass is static, the refresh goes to
	 * whichever GEBE_Port the most recently constructed panel stored.
	 */
	private class PortNamePopupMenuListener implements PopupMenuListener {
		@Override
		public void popupMenuCanceled(PopupMenuEvent e) {}

		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}

		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			parentClass.readPorts();
		}
	}

	/**
	 * Called with true by the port combo listener for COM ports. With true the RS232 and status
	 * panels show and the USB panel hides; with false RS232 and status hide and USB shows. RS232
	 * and USB share one grid row, so this call leaves exactly one of them visible.
	 */
	public void enableRS232Dialog(boolean visible) {
		this.getPanel_RS232().setVisible(visible);
		this.getPanel_USB().setVisible(!visible);
		this.getPanel_Status().setVisible(visible);
	}

	/**
	 * Called with true for USB ports. With true the USB and status panels show and RS232 hides;
	 * with false USB and status hide and RS232 shows. After the switch the status buttons are
	 * relabelled for the current tooloption, because initStatusMessagesNEC and
	 * initStatusMessagesA8 set different texts and visibility; any other tooloption keeps the
	 * current labels.
	 */
	public void enableUSBDialog(boolean visible) {
		this.getPanel_RS232().setVisible(!visible);
		this.getPanel_USB().setVisible(visible);
		this.getPanel_Status().setVisible(visible);

		String str = this.getData().tooloption;

		if ("7".equals(str)) {
			this.initStatusMessagesNEC();
		} else if (("8".equals(str)) || ("3".equals(str))) {
			this.initStatusMessagesA8();
		}
	}

	/**
	 * Called with true for both File and LPT ports. With true the RS232, USB and status panels all
	 * hide, leaving only the port row, the macros and the Rx area; with false all three are shown.
	 */
	public void enableFileDialog(boolean visible) {
		this.getPanel_RS232().setVisible(!visible);
		this.getPanel_USB().setVisible(!visible);
		this.getPanel_Status().setVisible(!visible);
	}


	/**
	 * Sets the enabled flag of the three settings panels and relabels the connect button: enabled
	 * gives Connect, disabled gives Disconnect. Nothing in this class calls it; it is public.
	 */
	public void enableDialog(boolean enabled) {
		this.getPanel_RS232().setEnabled(enabled);
		this.getPanel_USB().setEnabled(enabled);
		this.getPanel_Status().setEnabled(enabled);
		if (enabled) {
			this.connectButton.setText("Connect");
		} else {
			this.connectButton.setText("Disconnect");
		}
	}

	/**
	 * Builds a fresh PortConfiguration from the current widget state and stores it in
	 * data.currentPort, replacing the previous object rather than editing it. Every item listener
	 * on the port and serial combos calls this, so currentPort follows each change. With an empty
	 * port list it returns at once and leaves currentPort untouched.
	 */
	private void setCurrentPort() {
		if (this.portName.getItemCount() == 0) return;
		this.getData().currentPort = new PortConfiguration(this.portName.getSelectedItem().toString());
		// Cleared first, so only a File port ends up with an output file.
		this.getData().currentPort.outputFile = "";
		// The port type is chosen by name prefix: COM gives 1, USB 2, LPT 4 and File 8. A name
		// with none of these prefixes keeps whatever type the PortConfiguration constructor set.
		if (this.getData().currentPort.name.startsWith("COM"))
			this.getData().currentPort.type = 1;
		else if (this.getData().currentPort.name.startsWith("LPT"))
			this.getData().currentPort.type = 4;
		else if (this.getData().currentPort.name.startsWith("USB"))
			this.getData().currentPort.type = 2;
		else if (this.getData().currentPort.name.startsWith("File")) {
			this.getData().currentPort.type = 8;
			// Copies longFilename as it stands at the time of the call. The constructor restores
			// that field only after its first setCurrentPort call, so a restored file path reaches
			// currentPort on the next call.
			this.getData().currentPort.outputFile = this.longFilename;
		}

		// Every baud item is a numeric string, so "9600" parses to 9600. If parsing fails, the
		// error is logged and baud becomes 0 instead of the update stopping.
		try {
			this.getData().currentPort.baud = Integer.valueOf(this.baud.getSelectedItem().toString());
		} catch (NumberFormatException e) {
			data.logThrowing("OpenDialog", "setCurrentPort", e);
			this.getData().currentPort.baud = 0;
		}
		// These values come from combo indices, so the item order in getPanel_RS232 is part of the
		// contract. Databits index 3 (8 Bits) gives 3 + 5 = 8, stopbits index 1 (2 Bit) gives 2,
		// and parity is the raw index: 0 None, 1 Odd, 2 Even. Reordering or inserting items
		// changes the values stored.
		this.getData().currentPort.databits = this.databits.getSelectedIndex() + 5;
		this.getData().currentPort.stopbits = this.stopbits.getSelectedIndex() + 1;
		this.getData().currentPort.parity = this.parity.getSelectedIndex();

		// Flow control starts at 0, which is what None ends up as. The other handshake items are
		// matched by text prefix: Xon/Xoff gives 12, RTS 3 and DTR 48.
		this.getData().currentPort.flowcontrol = 0;
		if (this.handshake.getSelectedItem().toString().startsWith("Xon"))
			this.getData().currentPort.flowcontrol = 12;
		else if (this.handshake.getSelectedItem().toString().startsWith("RTS"))
			this.getData().currentPort.flowcontrol = 3;
		else if (this.handshake.getSelectedItem().toString().startsWith("DTR"))
			this.getData().currentPort.flowcontrol = 48;
	}

	/**
	 * NEC status table, one row per received code. Column 0 names the status button (or
	 * STATUSRESET), column 1 is the code compared in updateStatusLeitungen, column 2 is 1 to
	 * select or 0 to clear the button, and column 3 is the label to show. Most buttons have an
	 * upper-case select row and a lower-case clear row. A row whose column 0 matches no button,
	 * such as STATUS11, is never acted on.
	 */
	protected String[][] strStatusMessagesNEC = {
			{ "STATUSRESET", "X", "", "ResetAll" },
			{ "STATUS1", "P", "1", "PE" }, { "STATUS1", "p", "0", "PE" },
			{ "STATUS2", "T", "1", "Temp.hi" }, { "STATUS2", "t", "0", "Temp.hi" },
			{ "STATUS3", "K", "1", "Temp.low" }, { "STATUS3", "k", "0", "Temp.low" },
			{ "STATUS4", "U", "1", "Vp low" }, { "STATUS4", "u", "0", "Vp low" },
			{ "STATUS5", "M", "1", "Vp hi" }, { "STATUS5", "m", "0", "Vp hi" },
			{ "STATUS6", "L", "1", "LadenStart" }, { "STATUS6", "l", "0", "LadenEnde" },
			{ "STATUS7", "F", "1", "LadenErhStart" }, { "STATUS7", "f", "0", "LadenErhEnde" },
			{ "STATUS8", "Z", "1", "Z" }, { "STATUS8", "z", "0", "z" },
			{ "STATUS9", "G", "1", "G" }, { "STATUS9", "g", "0", "g" },
			{ "STATUS10", "H", "1", "H" }, { "STATUS10", "h", "0", "h" },
			{ "STATUS11", "disabled", "", "" }
	};

	/**
	 * A8 status table, one row per status bit. Column 0 names the status button, and columns 1 and
	 * 2 name the status byte and bit that updateStatusLeitungen tests. Column 3 is the bit value
	 * that selects the button and column 4 its label; column 5 is the bit value that clears it and
	 * column 6 that label, which initStatusMessagesA8 also uses as the starting text. STATUS1 is
	 * inverted: a 0 bit selects it.
	 */
	protected String[][] strStatusMessagesA8 = {
			{ "STATUS1", "STATUSBYTE1", "BIT0", "0", "NearPE", "1", "NearPE" },
			{ "STATUS2", "STATUSBYTE1", "BIT1", "1", "PE", "0", "PE" },
			{ "STATUS3", "STATUSBYTE1", "BIT2", "1", "HeadTemp", "0", "HeadTemp" },
			{ "STATUS4", "STATUSBYTE1", "BIT3", "1", "Head", "0", "Head" },
			{ "STATUS5", "STATUSBYTE1", "BIT4", "1", "CutterJam", "0", "CutterJam" },
			{ "STATUS6", "STATUSBYTE2", "BIT0", "1", "AUX1", "0", "AUX1" },
			{ "STATUS7", "STATUSBYTE2", "BIT1", "1", "AUX2", "0", "AUX2" },
			{ "STATUS8", "STATUSBYTE2", "BIT2", "1", "AUX3", "0", "AUX3" },
			{ "STATUS9", "STATUSBYTE2", "BIT3", "1", "AUX4", "0", "AUX4" }
	};

	/**
	 * Starting folders for the three macro file choosers and for saving the Rx window. They are
	 * read from the PORT section at construction and fall back to the user.dir system property
	 * when empty. Each browse handler updates its own folder after a file is chosen; this class
	 * never changes the save path after construction.
	 */
	public String strMakro1Pfad = "";
	public String strMakro2Pfad = "";
	public String strMakro3Pfad = "";
	public String strSaveRxWindowPfad = "";

	/**
	 * The &lt; and &#92; entities make the HTML tooltip show a literal "<" and "\".
	 */
	private static final String strMakroToolText = "<html>z.B. TestPrint oder<br>TestPrint&lt;0dh>&lt;0ah> oder<br>&lt;10h>&lt;10d> oder<br>&#92;text.txt oder<br>c:&#92;text.txt</html>";

	private static final long serialVersionUID = 1L;
	private GebeData data = null;
	/**
	 * Static, so all instances share one port object. Each constructor overwrites it, and every
	 * listener in every instance then talks to the last GEBE_Port passed in.
	 */
	static GEBE_Port parentClass = null;
	public String pluginID = "";
	private JLabel jLabelPortName = null;
	public JComboBox portName = null;
	public JComboBox baud = null;
	private JLabel jLabelDataBits = null;
	public JComboBox databits = null;
	private JLabel jLabelStopBits = null;
	public JComboBox stopbits = null;
	private JLabel jLabelParity = null;
	public JComboBox parity = null;
	public JButton connectButton = null;
	private JLabel jLabelHandShake = null;
	/**
	 * Index that the constructor selects in the handshake combo when bit 0 of the stored handshake
	 * flags is set; index 0 is Xon/Xoff.
	 */
	private final int HANDSHAKEDEFAULT = 0;
	private JComboBox handshake = null;
	/**
	 * Output file path for File ports. It is restored from the stored file entry and copied into
	 * currentPort by setCurrentPort.
	 */
	private String longFilename = "";
	public JTextArea inputArea = null;
	private JLabel jLabelBaudRate = null;
	private JLabel jLabelStatusLeitungen = null;
	private JRadioButton jRadioButtonStatus1 = null;
	private JRadioButton jRadioButtonStatus2 = null;
	private JRadioButton jRadioButtonStatus3 = null;
	private JRadioButton jRadioButtonStatus4 = null;
	private JRadioButton jRadioButtonStatus5 = null;
	private JRadioButton jRadioButtonStatus6 = null;
	private JRadioButton jRadioButtonStatus7 = null;
	private JRadioButton jRadioButtonStatus8 = null;
	private JRadioButton jRadioButtonStatus9 = null;
	private JLabel jLabelMakros = null;
	private JTextField jTextFieldMakro1 = null;
	private JTextField jTextFieldMakro2 = null;
	private JTextField jTextFieldMakro3 = null;
	private JLabel jLabelReceive = null;
	private JButton jButtonUSBPipeReset = null;
	private JRadioButton jRadioButtonUSBControlError = null;
	private JRadioButton jRadioButtonUSBControlSelect = null;
	private JRadioButton jRadioButtonUSBControlPaperEnd = null;
	private JButton jButtonReceiveReset = null;
	private JScrollPane jScrollPaneReceive = null;
	private JButton jButtonStatusUpdate = null;
	private JCheckBox jCheckBoxCheckConnectionForUSB = null;
	private JLabel jLabelStatusUSBControl = null;
	private JButton jButtonSetExtFlagForStatus = null;
	public JCheckBox jCheckBoxGetUSBControlStatusAuto = null;
	private JLabel jLabelUSBControlStatusUpdateTime = null;
	private JButton jButtonGetUSBControlStatusManual = null;
	public JTextField jTextFieldGetUSBControlStatusTimer = null;
	private Button buttonMakro1 = null;
	private Button buttonMakro1Browse = null;
	private Button buttonMakro2Browse = null;
	private Button buttonMakro3Browse = null;
	private Button buttonMakro2 = null;
	private Button buttonMakro3 = null;
	public JLabel jLabelUSBSerialNumber = null;
	private JRadioButton jRadioButtonStatus10 = null;
	private JButton jButtonZeichenSatz = null;
	private JButton jButtonCut = null;
	public JButton jButtonSuchBaudRate = null;
	private JButton jButtonUSBHWPipeReset = null;
	private JCheckBox jCheckBoxLogWindowTimeStamp = null;
	private JCheckBox jCheckBoxLogWindowOnlyHex = null;
	private JButton jButtonReset = null;
	private JButton jButtonEndOfTicket = null;
	private JButton jButtonSaveRxWindow = null;
	private JButton jButtonShowDecryptedCortexMessages = null;
	private JPanel panel_Port;
	private JPanel panel_USB;
	private JPanel panel_RS232;
	private JPanel panel_Status;
	private JPanel panel_Makros;
	private JPanel panel_Rx;
	private JPanel panel_Rx_1;
	private JPanel panel_Rx_2;
	private JPanel panel_Rx_3;
	private JTextField textFieldRxLogMaxChar;
	/**
	 * Character limit for the Rx log, kept in step with textFieldRxLogMaxChar by that field's key
	 * listener and set to 500 when the field is built. It is public; this class only writes it.
	 */
	public int iRxLogMaxChar;
	/**
	 * Public enable switch for the Rx log, checked by default; this class creates it but never
	 * reads it.
	 */
	public JCheckBox chckbxRxLogEnable;

	/**
	 * Prepares the status area for tooloption 7. It disables the three USB control radios and
	 * hides all ten status buttons. It then shows, unselected, each button that has a clear row
	 * (column 2 equal to 0) in the NEC table, using that row's label. For example the row STATUS6,
	 * l, 0, LadenEnde makes the sixth button visible with the label LadenEnde. Buttons 1 to 10
	 * each have such a row, so all ten end up visible, while the STATUSRESET and STATUS11 rows
	 * change nothing here.
	 */
	protected void initStatusMessagesNEC() {
		jRadioButtonUSBControlSelect.setEnabled(false);
		jRadioButtonUSBControlError.setEnabled(false);
		jRadioButtonUSBControlPaperEnd.setEnabled(false);

		jRadioButtonStatus1.setVisible(false);
		jRadioButtonStatus2.setVisible(false);
		jRadioButtonStatus3.setVisible(false);
		jRadioButtonStatus4.setVisible(false);
		jRadioButtonStatus5.setVisible(false);
		jRadioButtonStatus6.setVisible(false);
		jRadioButtonStatus7.setVisible(false);
		jRadioButtonStatus8.setVisible(false);
		jRadioButtonStatus9.setVisible(false);
		jRadioButtonStatus10.setVisible(false);

		// Rows with 1 in column 2 are skipped, so each button's starting text comes from its clear
		// row.
		for (int i = 0; i < this.strStatusMessagesNEC.length; i++) {

			if ("STATUS1".equals(this.strStatusMessagesNEC[i][0])) {
				if ("0".equals(this.strStatusMessagesNEC[i][2])) {
					jRadioButtonStatus1.setSelected(false);
					jRadioButtonStatus1.setText(this.strStatusMessagesNEC[i][3]);
					jRadioButtonStatus1.setVisible(true);
				}
			} else if ("STATUS2".equals(this.strStatusMessagesNEC[i][0])) {
				if ("0".equals(this.strStatusMessagesNEC[i][2])) {
					jRadioButtonStatus2.setSelected(false);
					jRadioButtonStatus2.setText(this.strStatusMessagesNEC[i][3]);
					jRadioButtonStatus2.setVisible(true);
				}
			} else if ("STATUS3".equals(this.strStatusMessagesNEC[i][0])) {
				if ("0".equals(this.strStatusMessagesNEC[i][2])) {
					jRadioButtonStatus3.setSelected(false);
					jRadioButtonStatus3.setText(this.strStatusMessagesNEC[i][3]);
					jRadioButtonStatus3.setVisible(true);
				}
			} else if ("STATUS4".equals(this.strStatusMessagesNEC[i][0])) {
				if ("0".equals(this.strStatusMessagesNEC[i][2])) {
					jRadioButtonStatus4.setSelected(false);
					jRadioButtonStatus4.setText(this.strStatusMessagesNEC[i][3]);
					jRadioButtonStatus4.setVisible(true);
				}
			} else if ("STATUS5".equals(this.strStatusMessagesNEC[i][0])) {
				if ("0".equals(this.strStatusMessagesNEC[i][2])) {
					jRadioButtonStatus5.setSelected(false);
					jRadioButtonStatus5.setText(this.strStatusMessagesNEC[i][3]);
					jRadioButtonStatus5.setVisible(true);
				}
			} else if ("STATUS6".equals(this.strStatusMessagesNEC[i][0])) {
				if ("0".equals(this.strStatusMessagesNEC[i][2])) {
					jRadioButtonStatus6.setSelected(false);
					jRadioButtonStatus6.setText(this.strStatusMessagesNEC[i][3]);
					jRadioButtonStatus6.setVisible(true);
				}
			} else if ("STATUS7".equals(this.strStatusMessagesNEC[i][0])) {
				if ("0".equals(this.strStatusMessagesNEC[i][2])) {
					jRadioButtonStatus7.setSelected(false);
					jRadioButtonStatus7.setText(this.strStatusMessagesNEC[i][3]);
					jRadioButtonStatus7.setVisible(true);
				}
			} else if ("STATUS8".equals(this.strStatusMessagesNEC[i][0])) {
				if ("0".equals(this.strStatusMessagesNEC[i][2])) {
					jRadioButtonStatus8.setSelected(false);
					jRadioButtonStatus8.setText(this.strStatusMessagesNEC[i][3]);
					jRadioButtonStatus8.setVisible(true);
				}
			} else if ("STATUS9".equals(this.strStatusMessagesNEC[i][0])) {
				if ("0".equals(this.strStatusMessagesNEC[i][2])) {
					jRadioButtonStatus9.setSelected(false);
					jRadioButtonStatus9.setText(this.strStatusMessagesNEC[i][3]);
					jRadioButtonStatus9.setVisible(true);
				}
			} else if ("STATUS10".equals(this.strStatusMessagesNEC[i][0])) {
				if ("0".equals(this.strStatusMessagesNEC[i][2])) {
					jRadioButtonStatus10.setSelected(false);
					jRadioButtonStatus10.setText(this.strStatusMessagesNEC[i][3]);
					jRadioButtonStatus10.setVisible(true);
				}
			}
		}
	}

	/**
	 * Prepares the status area for tooloption 8 or 3. It hides all ten status buttons, then shows
	 * each button named in the A8 table with that row's column 6 text and leaves its selection as
	 * it was. The table has rows only for STATUS1 to STATUS9, so the tenth button stays hidden;
	 * STATUS2, for example, is shown as PE.
	 */
	protected void initStatusMessagesA8() {
		jRadioButtonStatus1.setVisible(false);
		jRadioButtonStatus2.setVisible(false);
		jRadioButtonStatus3.setVisible(false);
		jRadioButtonStatus4.setVisible(false);
		jRadioButtonStatus5.setVisible(false);
		jRadioButtonStatus6.setVisible(false);
		jRadioButtonStatus7.setVisible(false);
		jRadioButtonStatus8.setVisible(false);
		jRadioButtonStatus9.setVisible(false);
		jRadioButtonStatus10.setVisible(false);

		for (int i = 0; i < this.strStatusMessagesA8.length; i++) {

			if ("STATUS1".equals(this.strStatusMessagesA8[i][0])) {
				jRadioButtonStatus1.setText(this.strStatusMessagesA8[i][6]);
				jRadioButtonStatus1.setVisible(true);
			} else if ("STATUS2".equals(this.strStatusMessagesA8[i][0])) {
				jRadioButtonStatus2.setText(this.strStatusMessagesA8[i][6]);
				jRadioButtonStatus2.setVisible(true);
			} else if ("STATUS3".equals(this.strStatusMessagesA8[i][0])) {
				jRadioButtonStatus3.setText(this.strStatusMessagesA8[i][6]);
				jRadioButtonStatus3.setVisible(true);
			} else if ("STATUS4".equals(this.strStatusMessagesA8[i][0])) {
				jRadioButtonStatus4.setText(this.strStatusMessagesA8[i][6]);
				jRadioButtonStatus4.setVisible(true);
			} else if ("STATUS5".equals(this.strStatusMessagesA8[i][0])) {
				jRadioButtonStatus5.setText(this.strStatusMessagesA8[i][6]);
				jRadioButtonStatus5.setVisible(true);
			} else if ("STATUS6".equals(this.strStatusMessagesA8[i][0])) {
				jRadioButtonStatus6.setText(this.strStatusMessagesA8[i][6]);
				jRadioButtonStatus6.setVisible(true);
			} else if ("STATUS7".equals(this.strStatusMessagesA8[i][0])) {
				jRadioButtonStatus7.setText(this.strStatusMessagesA8[i][6]);
				jRadioButtonStatus7.setVisible(true);
			} else if ("STATUS8".equals(this.strStatusMessagesA8[i][0])) {
				jRadioButtonStatus8.setText(this.strStatusMessagesA8[i][6]);
				jRadioButtonStatus8.setVisible(true);
			} else if ("STATUS9".equals(this.strStatusMessagesA8[i][0])) {
				jRadioButtonStatus9.setText(this.strStatusMessagesA8[i][6]);
				jRadioButtonStatus9.setVisible(true);
			} else if ("STATUS10".equals(this.strStatusMessagesA8[i][0])) {
				jRadioButtonStatus10.setText(this.strStatusMessagesA8[i][6]);
				jRadioButtonStatus10.setVisible(true);
			}
		}
	}

	/**
	 * The order of steps matters. initialize builds every widget first. data is set next, because
	 * the port combo's item listener, which fires when items are added below, reads getData() in
	 * setCurrentPort and enableUSBDialog. The static parentClass must also be set before the port
	 * list is read through it.
	 */
	public OpenPortPanel(GEBE_Port port, GebeData gebeData) {
		this.initialize();
		int handshakeFlags = 0;
		this.setData(gebeData);

		// Macro texts come from the PORT section. An empty entry keeps the field's default, and
		// only macro 1 has a non-empty default.
		String strTemp = this.getData().getEntry("PORT", "makro1");
		if (!strTemp.isEmpty()) {
			this.jTextFieldMakro1.setText(strTemp);
		}
		strTemp = this.getData().getEntry("PORT", "makro2");
		if (!strTemp.isEmpty()) {
			this.jTextFieldMakro2.setText(strTemp);
		}
		strTemp = this.getData().getEntry("PORT", "makro3");
		if (!strTemp.isEmpty()) {
			this.jTextFieldMakro3.setText(strTemp);
		}

		this.strMakro1Pfad = this.getData().getEntry("PORT", "makro1path");
		if (this.strMakro1Pfad.isEmpty())
			this.strMakro1Pfad = System.getProperty("user.dir");
		this.strMakro2Pfad = this.getData().getEntry("PORT", "makro2path");
		if (this.strMakro2Pfad.isEmpty())
			this.strMakro2Pfad = System.getProperty("user.dir");
		this.strMakro3Pfad = this.getData().getEntry("PORT", "makro3path");
		if (this.strMakro3Pfad.isEmpty())
			this.strMakro3Pfad = System.getProperty("user.dir");
		this.strSaveRxWindowPfad = this.getData().getEntry("PORT", "saverxwindowpath");
		if (this.strSaveRxWindowPfad.isEmpty())
			this.strSaveRxWindowPfad = System.getProperty("user.dir");

		OpenPortPanel.parentClass = port;

		// The combo is emptied and refilled item by item. The first addItem selects its item and
		// fires the item listener, which switches the panels and calls setCurrentPort.
		String[] list = OpenPortPanel.parentClass.sPort.getPortlist();

		this.portName.removeAllItems();
		for (int i = 0; i < list.length; i++)
			this.portName.addItem(list[i]);

		// Builds currentPort for the selected port before any saved settings are applied; with an
		// empty list it does nothing.
		this.setCurrentPort();

		// Saved settings live in the section named by parentClass.getId(). Port and baud are
		// restored by item text, while databits, stopbits and parity are stored as combo indices,
		// so a saved databits of 3 selects 8 Bits. Each restore that changes a selection fires
		// that combo's listener and rebuilds currentPort. An empty entry leaves the current
		// choice.
		if (!this.getData().getEntry(OpenPortPanel.parentClass.getId(), "port").isEmpty()) this.portName.setSelectedItem(this.getData().getEntry(OpenPortPanel.parentClass.getId(), "port"));
		if (!this.getData().getEntry(OpenPortPanel.parentClass.getId(), "baud").isEmpty()) this.baud.setSelectedItem(this.getData().getEntry(OpenPortPanel.parentClass.getId(), "baud"));
		if (!this.getData().getEntry(OpenPortPanel.parentClass.getId(), "databits").isEmpty()) this.databits.setSelectedIndex(Integer.valueOf(this.getData().getEntry(OpenPortPanel.parentClass.getId(), "databits")));
		if (!this.getData().getEntry(OpenPortPanel.parentClass.getId(), "stopbits").isEmpty()) this.stopbits.setSelectedIndex(Integer.valueOf(this.getData().getEntry(OpenPortPanel.parentClass.getId(), "stopbits")));
		if (!this.getData().getEntry(OpenPortPanel.parentClass.getId(), "parity").isEmpty()) this.parity.setSelectedIndex(Integer.valueOf(this.getData().getEntry(OpenPortPanel.parentClass.getId(), "parity")));
		if (!this.getData().getEntry(OpenPortPanel.parentClass.getId(), "file").isEmpty()) this.longFilename = this.getData().getEntry(OpenPortPanel.parentClass.getId(), "file");
		// The stored handshake value is a set of flags, and only bit 0 is checked. For example 5
		// (binary 101) selects HANDSHAKEDEFAULT, while 4 leaves the combo on its current item.
		if (!this.getData().getEntry(OpenPortPanel.parentClass.getId(), "handshake").isEmpty()) handshakeFlags = Integer.valueOf(this.getData().getEntry(OpenPortPanel.parentClass.getId(), "handshake"));
		if ((handshakeFlags & 1) == 1)
			this.handshake.setSelectedIndex(HANDSHAKEDEFAULT);

		// The same tooloption test as in enableUSBDialog labels the status buttons. For 7 the
		// Ext.Flag button is also hidden, and nothing in this class shows it again.
		String str = this.getData().tooloption;

		if ("7".equals(str)) {
			this.initStatusMessagesNEC();
			this.getJButtonSetExtFlagForStatus().setVisible(false);
		} else if (("8".equals(str)) || ("3".equals(str))) {
			this.initStatusMessagesA8();
		}

		// For a File or LPT port selected at this point, all three settings panels are hidden, the
		// same result enableFileDialog gives when such a port is picked later.
		if (this.portName.getSelectedItem().toString().startsWith("File")) {
			this.getPanel_RS232().setVisible(false);
			this.getPanel_Status().setVisible(false);
			this.getPanel_USB().setVisible(false);
		}

		if (this.portName.getSelectedItem().toString().startsWith("LPT")) {
			this.getPanel_RS232().setVisible(false);
			this.getPanel_Status().setVisible(false);
			this.getPanel_USB().setVisible(false);
		}
		
		// Shows or hides the four optional buttons from the options of every operator named
		// portplugin, ignoring case. The active value at the same index must be 1 to show the
		// button; any other value hides it. A button not mentioned keeps the hidden state its
		// getter gave it, and if several entries name the same button, the last one wins.
		for (int i = 0; i<gebeData.listGeBEOperator.size(); i++)
		{
			if (gebeData.listGeBEOperator.get(i).name.equalsIgnoreCase("portplugin"))
			{
				for (int y=0; y<gebeData.listGeBEOperator.get(i).option.size(); y++)
				{
					if (gebeData.listGeBEOperator.get(i).option.get(y).equalsIgnoreCase("cutbutton"))
					{
						if (gebeData.listGeBEOperator.get(i).optionactive.get(y).equalsIgnoreCase("1"))
						{
							this.jButtonCut.setVisible(true);
						}
						else
						{
							this.jButtonCut.setVisible(false);
						}
					}
					if (gebeData.listGeBEOperator.get(i).option.get(y).equalsIgnoreCase("resetbutton"))
					{
						if (gebeData.listGeBEOperator.get(i).optionactive.get(y).equalsIgnoreCase("1"))
						{
							this.jButtonReset.setVisible(true);
						}
						else
						{
							this.jButtonReset.setVisible(false);
						}
					}
					if (gebeData.listGeBEOperator.get(i).option.get(y).equalsIgnoreCase("endofticketbutton"))
					{
						if (gebeData.listGeBEOperator.get(i).optionactive.get(y).equalsIgnoreCase("1"))
						{
							this.jButtonEndOfTicket.setVisible(true);
						}
						else
						{
							this.jButtonEndOfTicket.setVisible(false);
						}
					}
					if (gebeData.listGeBEOperator.get(i).option.get(y).equalsIgnoreCase("decryptcortexbootloadermessagesbutton"))
					{
						if (gebeData.listGeBEOperator.get(i).optionactive.get(y).equalsIgnoreCase("1"))
						{
							this.jButtonShowDecryptedCortexMessages.setVisible(true);
						}
						else
						{
							this.jButtonShowDecryptedCortexMessages.setVisible(false);
						}
					}
				}
			}
		}

		// Copies the check box's starting state (unchecked) into the shared data, because its
		// listener runs only on a click.
		this.data.bCheckConnectionForUSB = this.jCheckBoxCheckConnectionForUSB.isSelected();
	}

	/**
	 * Builds the widget tree. inputArea is created first because getJScrollPaneReceive, reached
	 * through getPanel_Rx, puts it into the scroll pane and would otherwise get null. The panel is
	 * fixed at 220 pixels wide, is 730 high by default, and can grow only in height.
	 */
	private void initialize() {
		this.inputArea = new JTextArea();
		this.inputArea.setLineWrap(true);
		this.setBorder(BorderFactory.createTitledBorder(null, "Port Settings", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(0, 70, 213)));
		this.setMaximumSize(new Dimension(220, Integer.MAX_VALUE));
		this.setPreferredSize(new Dimension(220, 730));
		this.setMinimumSize(new Dimension(220, 730));
		// Five rows with fixed heights; only the last row, the Rx area, has weight, so any extra
		// height goes to the receive window. The USB and RS232 panels both sit in row 1, and the
		// port-type methods decide which of them shows.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {193, 0};
		gridBagLayout.rowHeights = new int[] {33, 165, 120, 105, 240, 0};
		gridBagLayout.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);
		GridBagConstraints gbc_panel_Port = new GridBagConstraints();
		gbc_panel_Port.fill = GridBagConstraints.BOTH;
		gbc_panel_Port.insets = new Insets(0, 0, 5, 0);
		gbc_panel_Port.gridx = 0;
		gbc_panel_Port.gridy = 0;
		this.add(this.getPanel_Port(), gbc_panel_Port);
		GridBagConstraints gbc_panel_USB = new GridBagConstraints();
		gbc_panel_USB.fill = GridBagConstraints.BOTH;
		gbc_panel_USB.insets = new Insets(0, 0, 5, 0);
		gbc_panel_USB.gridx = 0;
		gbc_panel_USB.gridy = 1;
		this.add(this.getPanel_USB(), gbc_panel_USB);
		GridBagConstraints gbc_panel_RS232 = new GridBagConstraints();
		gbc_panel_RS232.fill = GridBagConstraints.BOTH;
		gbc_panel_RS232.insets = new Insets(0, 0, 5, 0);
		gbc_panel_RS232.gridx = 0;
		gbc_panel_RS232.gridy = 1;
		this.add(this.getPanel_RS232(), gbc_panel_RS232);
		GridBagConstraints gbc_panel_Status = new GridBagConstraints();
		gbc_panel_Status.fill = GridBagConstraints.BOTH;
		gbc_panel_Status.insets = new Insets(0, 0, 5, 0);
		gbc_panel_Status.gridx = 0;
		gbc_panel_Status.gridy = 2;
		this.add(this.getPanel_Status(), gbc_panel_Status);
		GridBagConstraints gbc_panel_Makros = new GridBagConstraints();
		gbc_panel_Makros.fill = GridBagConstraints.BOTH;
		gbc_panel_Makros.insets = new Insets(0, 0, 5, 0);
		gbc_panel_Makros.gridx = 0;
		gbc_panel_Makros.gridy = 3;
		this.add(this.getPanel_Makros(), gbc_panel_Makros);
		GridBagConstraints gbc_panel_Rx = new GridBagConstraints();
		gbc_panel_Rx.fill = GridBagConstraints.BOTH;
		gbc_panel_Rx.gridx = 0;
		gbc_panel_Rx.gridy = 4;
		this.add(this.getPanel_Rx(), gbc_panel_Rx);
	}

	/**
	 * These plain getters create nothing. Their widgets are built while initialize runs, so they
	 * return null only before that.
	 */
	private JComboBox getPortName() {
		if (this.portName == null) {}
		return this.portName;
	}

	private JComboBox getBaud() {
		if (this.baud == null) {}
		return this.baud;
	}

	private JComboBox getDatabits() {
		if (this.databits == null) {}
		return this.databits;
	}

	private JComboBox getStopbits() {
		if (this.stopbits == null) {}
		return this.stopbits;
	}

	private JComboBox getParity() {
		if (this.parity == null) {}
		return this.parity;
	}

	private JButton getConnectButton() {
		if (this.connectButton == null) {}
		return this.connectButton;
	}

	private JTextArea getInputArea() {
		if (this.inputArea == null) {}
		return this.inputArea;
	}

	/**
	 * Status buttons use absolute bounds in the null-layout status panel: buttons 1 to 5 in a left
	 * column at x 11 and buttons 6 to 10 in a right column at x 106, about 16 pixels apart. The
	 * texts set here are replaced by initStatusMessagesNEC or initStatusMessagesA8 for tooloptions
	 * 7, 8 and 3.
	 */
	private JRadioButton getJRadioButtonStatus1() {
		if (this.jRadioButtonStatus1 == null) {
			this.jRadioButtonStatus1 = new JRadioButton();
			this.jRadioButtonStatus1.setBounds(11, 24, 98, 20);
			this.jRadioButtonStatus1.setText("NearPaperEnd");
		}
		return this.jRadioButtonStatus1;
	}

	private JRadioButton getJRadioButtonStatus2() {
		if (this.jRadioButtonStatus2 == null) {
			this.jRadioButtonStatus2 = new JRadioButton();
			this.jRadioButtonStatus2.setBounds(11, 40, 98, 20);
			this.jRadioButtonStatus2.setText("Paperend");
		}
		return this.jRadioButtonStatus2;
	}

	private JRadioButton getJRadioButtonStatus3() {
		if (this.jRadioButtonStatus3 == null) {
			this.jRadioButtonStatus3 = new JRadioButton();
			this.jRadioButtonStatus3.setBounds(11, 56, 98, 20);
			this.jRadioButtonStatus3.setText("Head Temp");
		}
		return this.jRadioButtonStatus3;
	}

	private JRadioButton getJRadioButtonStatus4() {
		if (this.jRadioButtonStatus4 == null) {
			this.jRadioButtonStatus4 = new JRadioButton();
			this.jRadioButtonStatus4.setBounds(11, 72, 98, 20);
			this.jRadioButtonStatus4.setText("Head open");
		}
		return this.jRadioButtonStatus4;
	}

	private JRadioButton getJRadioButtonStatus5() {
		if (this.jRadioButtonStatus5 == null) {
			this.jRadioButtonStatus5 = new JRadioButton();
			this.jRadioButtonStatus5.setBounds(11, 88, 98, 20);
			this.jRadioButtonStatus5.setText("CutterJam");
		}
		return this.jRadioButtonStatus5;
	}

	private JRadioButton getJRadioButtonStatus6() {
		if (this.jRadioButtonStatus6 == null) {
			this.jRadioButtonStatus6 = new JRadioButton();
			this.jRadioButtonStatus6.setBounds(106, 24, 87, 20);
			this.jRadioButtonStatus6.setText("AUX1");
		}
		return this.jRadioButtonStatus6;
	}

	private JRadioButton getJRadioButtonStatus7() {
		if (this.jRadioButtonStatus7 == null) {
			this.jRadioButtonStatus7 = new JRadioButton();
			this.jRadioButtonStatus7.setBounds(106, 41, 87, 19);
			this.jRadioButtonStatus7.setText("AUX2");
		}
		return this.jRadioButtonStatus7;
	}

	private JRadioButton getJRadioButtonStatus8() {
		if (this.jRadioButtonStatus8 == null) {
			this.jRadioButtonStatus8 = new JRadioButton();
			this.jRadioButtonStatus8.setBounds(106, 57, 87, 19);
			this.jRadioButtonStatus8.setText("AUX3");
		}
		return this.jRadioButtonStatus8;
	}

	private JRadioButton getJRadioButtonStatus9() {
		if (this.jRadioButtonStatus9 == null) {
			this.jRadioButtonStatus9 = new JRadioButton();
			this.jRadioButtonStatus9.setBounds(106, 73, 87, 19);
			this.jRadioButtonStatus9.setText("AUX4");
		}
		return this.jRadioButtonStatus9;
	}

	/**
	 * Macro 1 starts with a default text, which a saved makro1 entry replaces when one exists. All
	 * three macro fields share the same tooltip.
	 */
	private JTextField getJTextFieldMakro1() {
		if (this.jTextFieldMakro1 == null) {
			this.jTextFieldMakro1 = new JTextField();
			this.jTextFieldMakro1.setText("<rs>k<ffh>");
			this.jTextFieldMakro1.setBounds(3, 25, 150, 20);
			this.jTextFieldMakro1.setToolTipText(OpenPortPanel.strMakroToolText);
		}
		return this.jTextFieldMakro1;
	}

	private JTextField getJTextFieldMakro2() {
		if (this.jTextFieldMakro2 == null) {
			this.jTextFieldMakro2 = new JTextField();
			this.jTextFieldMakro2.setBounds(3, 50, 150, 20);
			this.jTextFieldMakro2.setToolTipText(OpenPortPanel.strMakroToolText);
		}
		return this.jTextFieldMakro2;
	}

	private JTextField getJTextFieldMakro3() {
		if (this.jTextFieldMakro3 == null) {
			this.jTextFieldMakro3 = new JTextField();
			this.jTextFieldMakro3.setBounds(3, 75, 150, 20);
			this.jTextFieldMakro3.setToolTipText(OpenPortPanel.strMakroToolText);
		}
		return this.jTextFieldMakro3;
	}

	/**
	 * SW-Reset handler. It acts only when the port thread has a USB object. If the port is open,
	 * it resets the pipe and closes the device. It then reopens the device at its current index,
	 * whether or not it was open before. A failed reopen asks once whether to retry, and a second
	 * failure only shows a message, with no further attempt.
	 */
	private JButton getJButtonUSBPipeReset() {
		if (this.jButtonUSBPipeReset == null) {
			this.jButtonUSBPipeReset = new JButton();
			this.jButtonUSBPipeReset.setBounds(5, 6, 95, 18);
			this.jButtonUSBPipeReset.setText("SW-Reset");
			this.jButtonUSBPipeReset.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (OpenPortPanel.parentClass.sPort.portThread.usb != null) {
						if (OpenPortPanel.parentClass.sPort.portThread.portOpen) {
							OpenPortPanel.parentClass.sPort.portThread.usb.pipeReset();
							OpenPortPanel.parentClass.sPort.portThread.usb.close();
						}
						if (!OpenPortPanel.parentClass.sPort.portThread.usb.open(OpenPortPanel.parentClass.sPort.portThread.usb.iUSBPrinterCurrentIndex)) {
							Object[] options = { "Yes", "No" };
							int n = JOptionPane.showOptionDialog(null, "USB-Reopen-Error: try again?", "ERROR", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
							if (n == JOptionPane.YES_OPTION) {
								if (!OpenPortPanel.parentClass.sPort.portThread.usb.open(OpenPortPanel.parentClass.sPort.portThread.usb.iUSBPrinterCurrentIndex)) {
									JOptionPane.showMessageDialog(null, "USB-Reopen-Error");
								}
							}
						}
					}
				}
			});
		}
		return this.jButtonUSBPipeReset;
	}

	/**
	 * The three USB control radios are set only by updateStatusControlLeitungen, and
	 * initStatusMessagesNEC disables them for tooloption 7.
	 */
	private JRadioButton getJRadioButtonUSBControlError() {
		if (this.jRadioButtonUSBControlError == null) {
			this.jRadioButtonUSBControlError = new JRadioButton();
			this.jRadioButtonUSBControlError.setBounds(5, 110, 55, 20);
			this.jRadioButtonUSBControlError.setText("Error");
		}
		return this.jRadioButtonUSBControlError;
	}

	private JRadioButton getJRadioButtonUSBControlSelect() {
		if (this.jRadioButtonUSBControlSelect == null) {
			this.jRadioButtonUSBControlSelect = new JRadioButton();
			this.jRadioButtonUSBControlSelect.setBounds(75, 110, 62, 20);
			this.jRadioButtonUSBControlSelect.setText("Select");
		}
		return this.jRadioButtonUSBControlSelect;
	}

	private JRadioButton getJRadioButtonUSBControlPaperEnd() {
		if (this.jRadioButtonUSBControlPaperEnd == null) {
			this.jRadioButtonUSBControlPaperEnd = new JRadioButton();
			this.jRadioButtonUSBControlPaperEnd.setBounds(145, 105, 60, 28);
			this.jRadioButtonUSBControlPaperEnd.setText("<html>Paper<br> End</html>");
		}
		return this.jRadioButtonUSBControlPaperEnd;
	}

	/**
	 * Shows the USB control lines from a status byte, only for tooloption 8 or 3 and only while
	 * the selected port name starts with USB; other cases leave the radios alone. Bits 0x08 and
	 * 0x10 are shown inverted and bit 0x20 directly. So 0x20 selects all three radios, while 0x18
	 * clears all three.
	 */
	public void updateStatusControlLeitungen(byte statusByte) {
		// The tool option is read through parentClass.dialog, not through this panel's own data
		// field.
		String str = OpenPortPanel.parentClass.dialog.getData().tooloption;

		if ("7".equals(str)) {
		} else if ((("8".equals(str)) || ("3".equals(str)))) {
			if (this.portName.getSelectedItem().toString().startsWith("USB")) {
				if ((statusByte & 0x08) == 0x08) {
					this.jRadioButtonUSBControlError.setSelected(false);
				} else {
					this.jRadioButtonUSBControlError.setSelected(true);
				}
				if ((statusByte & 0x10) == 0x10) {
					this.jRadioButtonUSBControlSelect.setSelected(false);
				} else {
					this.jRadioButtonUSBControlSelect.setSelected(true);
				}
				if ((statusByte & 0x20) == 0x20) {
					this.jRadioButtonUSBControlPaperEnd.setSelected(true);
				} else {
					this.jRadioButtonUSBControlPaperEnd.setSelected(false);
				}
			}
		}
	}

	/**
	 * Applies one A8 table row. strBitValue is compared with column 3 first: a match selects the
	 * row's button and shows strText1. Otherwise a match with column 5 clears the button and shows
	 * strText2. A value matching neither leaves the button unchanged. For row STATUS1, which
	 * selects on 0, a bit value of 0 selects the first button and 1 clears it. A row naming no
	 * known button does nothing.
	 */
	protected void selectStatusPositionA8(int iIndex, String strBitValue, String strText1, String strText2) {
		if (strBitValue.equals(this.strStatusMessagesA8[iIndex][3])) {
			if ("STATUS1".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus1.setSelected(true);
				this.jRadioButtonStatus1.setText(strText1);
			} else if ("STATUS2".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus2.setSelected(true);
				this.jRadioButtonStatus2.setText(strText1);
			} else if ("STATUS3".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus3.setSelected(true);
				this.jRadioButtonStatus3.setText(strText1);
			} else if ("STATUS4".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus4.setSelected(true);
				this.jRadioButtonStatus4.setText(strText1);
			} else if ("STATUS5".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus5.setSelected(true);
				this.jRadioButtonStatus5.setText(strText1);
			} else if ("STATUS6".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus6.setSelected(true);
				this.jRadioButtonStatus6.setText(strText1);
			} else if ("STATUS7".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus7.setSelected(true);
				this.jRadioButtonStatus7.setText(strText1);
			} else if ("STATUS8".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus8.setSelected(true);
				this.jRadioButtonStatus8.setText(strText1);
			} else if ("STATUS9".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus9.setSelected(true);
				this.jRadioButtonStatus9.setText(strText1);
			} else if ("STATUS10".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus10.setSelected(true);
				this.jRadioButtonStatus10.setText(strText1);
			}
		} else if (strBitValue.equals(this.strStatusMessagesA8[iIndex][5])) {
			if ("STATUS1".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus1.setSelected(false);
				this.jRadioButtonStatus1.setText(strText2);
			} else if ("STATUS2".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus2.setSelected(false);
				this.jRadioButtonStatus2.setText(strText2);
			} else if ("STATUS3".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus3.setSelected(false);
				this.jRadioButtonStatus3.setText(strText2);
			} else if ("STATUS4".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus4.setSelected(false);
				this.jRadioButtonStatus4.setText(strText2);
			} else if ("STATUS5".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus5.setSelected(false);
				this.jRadioButtonStatus5.setText(strText2);
			} else if ("STATUS6".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus6.setSelected(false);
				this.jRadioButtonStatus6.setText(strText2);
			} else if ("STATUS7".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus7.setSelected(false);
				this.jRadioButtonStatus7.setText(strText2);
			} else if ("STATUS8".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus8.setSelected(false);
				this.jRadioButtonStatus8.setText(strText2);
			} else if ("STATUS9".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus9.setSelected(false);
				this.jRadioButtonStatus9.setText(strText2);
			} else if ("STATUS10".equals(this.strStatusMessagesA8[iIndex][0])) {
				this.jRadioButtonStatus10.setSelected(false);
				this.jRadioButtonStatus10.setText(strText2);
			}
		}
	}

	/**
	 * Applies one NEC table row. A STATUSRESET row clears all ten buttons and leaves their texts.
	 * A STATUSn row selects button n when column 2 is 1 and clears it otherwise, then shows column
	 * 3 as its label. For example row index 1, STATUS1 P 1 PE, selects the first button with the
	 * text PE.
	 */
	protected void selectStatusPositionNEC(int iIndex) {
		if ("STATUSRESET".equals(this.strStatusMessagesNEC[iIndex][0])) {
			jRadioButtonStatus1.setSelected(false);
			jRadioButtonStatus2.setSelected(false);
			jRadioButtonStatus3.setSelected(false);
			jRadioButtonStatus4.setSelected(false);
			jRadioButtonStatus5.setSelected(false);
			jRadioButtonStatus6.setSelected(false);
			jRadioButtonStatus7.setSelected(false);
			jRadioButtonStatus8.setSelected(false);
			jRadioButtonStatus9.setSelected(false);
			jRadioButtonStatus10.setSelected(false);
		} else if ("STATUS1".equals(this.strStatusMessagesNEC[iIndex][0])) {
			if ("1".equals(this.strStatusMessagesNEC[iIndex][2]))
				jRadioButtonStatus1.setSelected(true);
			else
				jRadioButtonStatus1.setSelected(false);
			jRadioButtonStatus1.setText(this.strStatusMessagesNEC[iIndex][3]);
		} else if ("STATUS2".equals(this.strStatusMessagesNEC[iIndex][0])) {
			if ("1".equals(this.strStatusMessagesNEC[iIndex][2]))
				jRadioButtonStatus2.setSelected(true);
			else
				jRadioButtonStatus2.setSelected(false);
			jRadioButtonStatus2.setText(this.strStatusMessagesNEC[iIndex][3]);
		} else if ("STATUS3".equals(this.strStatusMessagesNEC[iIndex][0])) {
			if ("1".equals(this.strStatusMessagesNEC[iIndex][2]))
				jRadioButtonStatus3.setSelected(true);
			else
				jRadioButtonStatus3.setSelected(false);
			jRadioButtonStatus3.setText(this.strStatusMessagesNEC[iIndex][3]);
		} else if ("STATUS4".equals(this.strStatusMessagesNEC[iIndex][0])) {
			if ("1".equals(this.strStatusMessagesNEC[iIndex][2]))
				jRadioButtonStatus4.setSelected(true);
			else
				jRadioButtonStatus4.setSelected(false);
			jRadioButtonStatus4.setText(this.strStatusMessagesNEC[iIndex][3]);
		} else if ("STATUS5".equals(this.strStatusMessagesNEC[iIndex][0])) {
			if ("1".equals(this.strStatusMessagesNEC[iIndex][2]))
				jRadioButtonStatus5.setSelected(true);
			else
				jRadioButtonStatus5.setSelected(false);
			jRadioButtonStatus5.setText(this.strStatusMessagesNEC[iIndex][3]);
		} else if ("STATUS6".equals(this.strStatusMessagesNEC[iIndex][0])) {
			if ("1".equals(this.strStatusMessagesNEC[iIndex][2]))
				jRadioButtonStatus6.setSelected(true);
			else
				jRadioButtonStatus6.setSelected(false);
			jRadioButtonStatus6.setText(this.strStatusMessagesNEC[iIndex][3]);
		} else if ("STATUS7".equals(this.strStatusMessagesNEC[iIndex][0])) {
			if ("1".equals(this.strStatusMessagesNEC[iIndex][2]))
				jRadioButtonStatus7.setSelected(true);
			else
				jRadioButtonStatus7.setSelected(false);
			jRadioButtonStatus7.setText(this.strStatusMessagesNEC[iIndex][3]);
		} else if ("STATUS8".equals(this.strStatusMessagesNEC[iIndex][0])) {
			if ("1".equals(this.strStatusMessagesNEC[iIndex][2]))
				jRadioButtonStatus8.setSelected(true);
			else
				jRadioButtonStatus8.setSelected(false);
			jRadioButtonStatus8.setText(this.strStatusMessagesNEC[iIndex][3]);
		} else if ("STATUS9".equals(this.strStatusMessagesNEC[iIndex][0])) {
			if ("1".equals(this.strStatusMessagesNEC[iIndex][2]))
				jRadioButtonStatus9.setSelected(true);
			else
				jRadioButtonStatus9.setSelected(false);
			jRadioButtonStatus9.setText(this.strStatusMessagesNEC[iIndex][3]);
		} else if ("STATUS10".equals(this.strStatusMessagesNEC[iIndex][0])) {
			if ("1".equals(this.strStatusMessagesNEC[iIndex][2]))
				jRadioButtonStatus10.setSelected(true);
			else
				jRadioButtonStatus10.setSelected(false);
			jRadioButtonStatus10.setText(this.strStatusMessagesNEC[iIndex][3]);
		}
	}

	/**
	 * Turns a received status byte into button states, depending on the tooloption. For 7 the byte
	 * is converted with Converter.byte2String, and every NEC row whose column 1 equals the result
	 * is applied, so a result matching no code changes nothing. For 8 or 3 the A8 rules below
	 * apply. Any other tooloption ignores the byte.
	 */
	public void updateStatusLeitungen(byte statusByte) {

		String str = OpenPortPanel.parentClass.dialog.getData().tooloption;

		if ("7".equals(str)) {
			String strTemp = Converter.byte2String(statusByte);
			for (int i = 0; i < strStatusMessagesNEC.length; i++) {
				if (strTemp.equals(strStatusMessagesNEC[i][1]))
				{
					selectStatusPositionNEC(i);
				}
			}
		} else if ((("8".equals(str)) || ("3".equals(str)))) {
			// An A8 byte counts only when bit 7 (0x80) is set; the byte is signed, but sign
			// extension keeps that bit set in the int, so the mask still works. With bit 6 clear,
			// the byte is status byte 1 and bits 0 to 4 drive the STATUSBYTE1 rows. For example
			// 0x83 sets bits 0 and 1 and clears bits 2 to 4: STATUS1, which is inverted, is
			// cleared, STATUS2 is selected, and STATUS3 to STATUS5 are cleared.
			if ((statusByte & 0x80) == 0x80) {
				if ((statusByte & 0x40) == 0) {
					for (int i = 0; i < strStatusMessagesA8.length; i++) {
						if ("STATUSBYTE1".equals(this.strStatusMessagesA8[i][1]) && "BIT0".equals(this.strStatusMessagesA8[i][2])) {
							if ((statusByte & 0x01) == 0x01) {
								selectStatusPositionA8(i, "1", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							} else {
								selectStatusPositionA8(i, "0", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							}
						} else if ("STATUSBYTE1".equals(this.strStatusMessagesA8[i][1]) && "BIT1".equals(this.strStatusMessagesA8[i][2])) {
							if ((statusByte & 0x02) == 0x02) {
								selectStatusPositionA8(i, "1", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							} else {
								selectStatusPositionA8(i, "0", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							}
						} else if ("STATUSBYTE1".equals(this.strStatusMessagesA8[i][1]) && "BIT2".equals(this.strStatusMessagesA8[i][2])) {
							if ((statusByte & 0x04) == 0x04) {
								selectStatusPositionA8(i, "1", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							} else {
								selectStatusPositionA8(i, "0", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							}
						} else if ("STATUSBYTE1".equals(this.strStatusMessagesA8[i][1]) && "BIT3".equals(this.strStatusMessagesA8[i][2])) {
							if ((statusByte & 0x08) == 0x08) {
								selectStatusPositionA8(i, "1", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							} else {
								selectStatusPositionA8(i, "0", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							}
						} else if ("STATUSBYTE1".equals(this.strStatusMessagesA8[i][1]) && "BIT4".equals(this.strStatusMessagesA8[i][2])) {
							if ((statusByte & 0x10) == 0x10) {
								selectStatusPositionA8(i, "1", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							} else {
								selectStatusPositionA8(i, "0", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							}
						}
					}
				}
				// With bit 6 set and bits 5 and 4 both clear, the byte is status byte 2 and bits 0
				// to 3 drive the AUX rows; 0xC5 selects AUX1 and AUX3 and clears AUX2 and AUX4.
				// The two conditions never hold for the same byte, so a byte updates at most one
				// group, and 0xE0 or 0xD0 updates neither.
				if (((statusByte & 0x40) == 0x40) && ((statusByte & 0x20) == 0) && ((statusByte & 0x10) == 0)) {
					for (int i = 0; i < strStatusMessagesA8.length; i++) {
						if ("STATUSBYTE2".equals(this.strStatusMessagesA8[i][1]) && "BIT0".equals(this.strStatusMessagesA8[i][2])) {
							if ((statusByte & 0x01) == 0x01) {
								selectStatusPositionA8(i, "1", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							} else {
								selectStatusPositionA8(i, "0", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							}
						} else if ("STATUSBYTE2".equals(this.strStatusMessagesA8[i][1]) && "BIT1".equals(this.strStatusMessagesA8[i][2])) {
							if ((statusByte & 0x02) == 0x02) {
								selectStatusPositionA8(i, "1", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							} else {
								selectStatusPositionA8(i, "0", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							}
						} else if ("STATUSBYTE2".equals(this.strStatusMessagesA8[i][1]) && "BIT2".equals(this.strStatusMessagesA8[i][2])) {
							if ((statusByte & 0x04) == 0x04) {
								selectStatusPositionA8(i, "1", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							} else {
								selectStatusPositionA8(i, "0", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							}
						} else if ("STATUSBYTE2".equals(this.strStatusMessagesA8[i][1]) && "BIT3".equals(this.strStatusMessagesA8[i][2])) {
							if ((statusByte & 0x08) == 0x08) {
								selectStatusPositionA8(i, "1", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							} else {
								selectStatusPositionA8(i, "0", strStatusMessagesA8[i][4], strStatusMessagesA8[i][6]);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Clears the Rx text area and also resets parentClass.showDecryptedCortexMessages, so both are
	 * emptied together.
	 */
	private JButton getJButtonReceiveReset() {
		if (this.jButtonReceiveReset == null) {
			this.jButtonReceiveReset = new JButton();
			this.jButtonReceiveReset.setBounds(0, 5, 180, 20);
			this.jButtonReceiveReset.setText("Clear Rx-Window");
			this.jButtonReceiveReset.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					OpenPortPanel.this.inputArea.setText("");
					parentClass.showDecryptedCortexMessages.resetAll();
				}
			});
		}
		return this.jButtonReceiveReset;
	}

	/**
	 * The scroll pane shows inputArea, which must already exist when this runs; the vertical
	 * scroll bar is always shown.
	 */
	private JScrollPane getJScrollPaneReceive() {
		if (this.jScrollPaneReceive == null) {
			this.jScrollPaneReceive = new JScrollPane();
			this.jScrollPaneReceive.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			this.jScrollPaneReceive.setViewportView(this.inputArea);
		}
		return this.jScrollPaneReceive;
	}

	/**
	 * Delegates to parentClass.sendStatusRequest; this handler does not wait for or read a reply.
	 */
	private JButton getJButtonStatusUpdate() {
		if (this.jButtonStatusUpdate == null) {
			this.jButtonStatusUpdate = new JButton();
			this.jButtonStatusUpdate.setBounds(45, 5, 80, 18);
			this.jButtonStatusUpdate.setText("update");
			this.jButtonStatusUpdate.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					OpenPortPanel.parentClass.sendStatusRequest();
				}
			});
		}
		return this.jButtonStatusUpdate;
	}

	/**
	 * Sends a fixed 15-byte sequence made of three five-byte groups that differ only in their
	 * fourth byte: 0x11, 0x12 and 0x13. The 0xfe values need a byte cast because Java bytes are
	 * signed and 0xfe is above 127. The constructor hides this button for tooloption 7.
	 */
	private JButton getJButtonSetExtFlagForStatus() {
		if (this.jButtonSetExtFlagForStatus == null) {
			this.jButtonSetExtFlagForStatus = new JButton();
			this.jButtonSetExtFlagForStatus.setBounds(125, 5, 80, 18);
			this.jButtonSetExtFlagForStatus.setText("Ext.Flag");
			this.jButtonSetExtFlagForStatus.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					byte[] by = { 0x1b, 0x51, (byte) 0xfe, 0x11, 0x17,
							0x1b, 0x51, (byte) 0xfe, 0x12, 0x17,
							0x1b, 0x51, (byte) 0xfe, 0x13, 0x17
					};
					OpenPortPanel.parentClass.sendTest(by);
				}
			});
		}
		return this.jButtonSetExtFlagForStatus;
	}

	/**
	 * Must run after the time label, the timer field and the manual update button exist, because
	 * it disables all three at once; getPanel_USB creates those three before calling it. The box
	 * starts checked, so the manual controls start disabled.
	 */
	private JCheckBox getJCheckBoxGetUSBControlStatusAuto() {
		if (this.jCheckBoxGetUSBControlStatusAuto == null) {
			this.jCheckBoxGetUSBControlStatusAuto = new JCheckBox();
			this.jCheckBoxGetUSBControlStatusAuto.setBounds(5, 90, 50, 17);
			this.jCheckBoxGetUSBControlStatusAuto.setText("auto");
			this.jCheckBoxGetUSBControlStatusAuto.setSelected(true);
			if (this.jCheckBoxGetUSBControlStatusAuto.isSelected()) {
				this.jLabelUSBControlStatusUpdateTime.setEnabled(false);
				this.jTextFieldGetUSBControlStatusTimer.setEnabled(false);
				this.jButtonGetUSBControlStatusManual.setEnabled(false);
			}
			this.jCheckBoxGetUSBControlStatusAuto.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Turning auto on checks that the timer text is a whole number and puts 10
					// back if it is not, so abc becomes 10. The manual controls are disabled while
					// auto is on and enabled while it is off.
					if (OpenPortPanel.this.jCheckBoxGetUSBControlStatusAuto.isSelected()) {
						String strTemp = OpenPortPanel.this.jTextFieldGetUSBControlStatusTimer.getText();
						try {
							Integer.valueOf(strTemp);
						} catch (NumberFormatException error) {
							OpenPortPanel.this.jTextFieldGetUSBControlStatusTimer.setText("10");
						}
						OpenPortPanel.this.jLabelUSBControlStatusUpdateTime.setEnabled(false);
						OpenPortPanel.this.jTextFieldGetUSBControlStatusTimer.setEnabled(false);
						OpenPortPanel.this.jButtonGetUSBControlStatusManual.setEnabled(false);
					} else {
						OpenPortPanel.this.jLabelUSBControlStatusUpdateTime.setEnabled(true);
						OpenPortPanel.this.jTextFieldGetUSBControlStatusTimer.setEnabled(true);
						OpenPortPanel.this.jButtonGetUSBControlStatusManual.setEnabled(true);
					}

					// The interval and the auto flag reach the port data only while the port is
					// open; a change made while the port is closed is not passed on by this
					// handler.
					if (OpenPortPanel.parentClass.sPort.isOpen()) {
						OpenPortPanel.parentClass.sPort.data.iThreadReadIdleTime = Integer.parseInt(OpenPortPanel.this.jTextFieldGetUSBControlStatusTimer.getText());
						OpenPortPanel.parentClass.sPort.data.bThreadGetUSBControlStatusAuto = OpenPortPanel.this.jCheckBoxGetUSBControlStatusAuto.isSelected();
					}
				}
			});
		}
		return this.jCheckBoxGetUSBControlStatusAuto;
	}

	/**
	 * Only raises a trigger flag in the port data; this class sets the flag and never clears it.
	 */
	private JButton getJButtonGetUSBControlStatusManual() {
		if (this.jButtonGetUSBControlStatusManual == null) {
			this.jButtonGetUSBControlStatusManual = new JButton();
			this.jButtonGetUSBControlStatusManual.setBounds(100, 68, 105, 18);
			this.jButtonGetUSBControlStatusManual.setText("update");
			this.jButtonGetUSBControlStatusManual.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					OpenPortPanel.parentClass.sPort.data.bThreadGetUSBControlStatusTrigger = true;
				}
			});
		}
		return this.jButtonGetUSBControlStatusManual;
	}

	/**
	 * Interval text, default 10. The connect button resets it to 10 when it is not a number or is
	 * below 10, and the auto box resets it when it is not a number.
	 */
	private JTextField getJTextFieldGetUSBControlStatusTimer() {
		if (this.jTextFieldGetUSBControlStatusTimer == null) {
			this.jTextFieldGetUSBControlStatusTimer = new JTextField();
			this.jTextFieldGetUSBControlStatusTimer.setBounds(100, 87, 40, 18);
			this.jTextFieldGetUSBControlStatusTimer.setText("10");
		}
		return this.jTextFieldGetUSBControlStatusTimer;
	}

	/**
	 * The macro send buttons are AWT Buttons at x 180, next to their fields. A click passes the
	 * field text, unchanged, to parentClass.sendTest as a string, then passes the key makro1 and
	 * the same text to parentClass.write.
	 */
	private Button getButtonMakro1() {
		if (this.buttonMakro1 == null) {
			this.buttonMakro1 = new Button();
			this.buttonMakro1.setBounds(180, 25, 25, 20);
			this.buttonMakro1.setFont(new Font("Dialog", Font.PLAIN, 14));
			this.buttonMakro1.setBackground(new Color(238, 238, 238));
			this.buttonMakro1.setLabel(">>");
			this.buttonMakro1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					String str = OpenPortPanel.this.jTextFieldMakro1.getText();
					OpenPortPanel.parentClass.sendTest(str);
					OpenPortPanel.parentClass.write("makro1", OpenPortPanel.this.jTextFieldMakro1.getText());
				}
			});
		}
		return this.buttonMakro1;
	}

	/**
	 * The browse button sits between the field and the send button, at x 155.
	 */
	private Button getButtonMakro1Browse() {
		if (this.buttonMakro1Browse == null) {
			this.buttonMakro1Browse = new Button();
			this.buttonMakro1Browse.setBounds(155, 25, 25, 20);
			this.buttonMakro1Browse.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// An empty result from searchFile means nothing was chosen, and the field and
					// the starting folder are left as they were.
					String strPfad = Utilities.searchFile(OpenPortPanel.this.strMakro1Pfad, "" );
					if (strPfad.isEmpty() == false) {
						OpenPortPanel.this.jTextFieldMakro1.setText(strPfad);
						OpenPortPanel.this.jTextFieldMakro1.setCaretPosition(strPfad.length());
						// Keeps everything before the last separator, so the chosen file's folder
						// is stored as the next starting folder for this macro.
						OpenPortPanel.this.strMakro1Pfad = strPfad.substring(0, strPfad.lastIndexOf(File.separatorChar));
						// Stored under the PORT section's makro1path key, the same key the
						// constructor reads when choosing the starting folder.
						OpenPortPanel.this.getData().insertEntry("PORT", "makro1path", OpenPortPanel.this.strMakro1Pfad);
					}
				}
			});
			this.buttonMakro1Browse.setLabel("...");
			this.buttonMakro1Browse.setBackground(new Color(238, 238, 238));
			this.buttonMakro1Browse.setFont(new Font("Dialog", Font.PLAIN, 14));
		}
		return this.buttonMakro1Browse;
	}

	/**
	 * Same flow as the macro 1 browse handler, for field 2 and the key makro2path. For example,
	 * /data/macros/a.txt fills the field and leaves /data/macros as the next starting folder.
	 */
	private Button getButtonMakro2Browse() {
		if (this.buttonMakro2Browse == null) {
			this.buttonMakro2Browse = new Button();
			this.buttonMakro2Browse.setBounds(155, 50, 25, 20);
			this.buttonMakro2Browse.setLabel("...");
			this.buttonMakro2Browse.setBackground(new Color(238, 238, 238));
			this.buttonMakro2Browse.setFont(new Font("Dialog", Font.PLAIN, 14));
			this.buttonMakro2Browse.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					String strPfad = Utilities.searchFile(OpenPortPanel.this.strMakro2Pfad, "" );
					if (strPfad.isEmpty() == false) {
						OpenPortPanel.this.jTextFieldMakro2.setText(strPfad);
						OpenPortPanel.this.jTextFieldMakro2.setCaretPosition(strPfad.length());
						OpenPortPanel.this.strMakro2Pfad = strPfad.substring(0, strPfad.lastIndexOf(File.separatorChar));
						OpenPortPanel.this.getData().insertEntry("PORT", "makro2path", OpenPortPanel.this.strMakro2Pfad);
					}
				}
			});
		}
		return this.buttonMakro2Browse;
	}

	/**
	 * Same flow for field 3 and the key makro3path. Choosing /data/m/b.txt stores /data/m as the
	 * folder used the next time this chooser opens.
	 */
	private Button getButtonMakro3Browse() {
		if (this.buttonMakro3Browse == null) {
			this.buttonMakro3Browse = new Button();
			this.buttonMakro3Browse.setBounds(155, 75, 25, 20);
			this.buttonMakro3Browse.setLabel("...");
			this.buttonMakro3Browse.setBackground(new Color(238, 238, 238));
			this.buttonMakro3Browse.setFont(new Font("Dialog", Font.PLAIN, 14));
			this.buttonMakro3Browse.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					String strPfad = Utilities.searchFile(OpenPortPanel.this.strMakro3Pfad, "" );
					if (strPfad.isEmpty() == false) {
						OpenPortPanel.this.jTextFieldMakro3.setText(strPfad);
						OpenPortPanel.this.jTextFieldMakro3.setCaretPosition(strPfad.length());
						OpenPortPanel.this.strMakro3Pfad = strPfad.substring(0, strPfad.lastIndexOf(File.separatorChar));
						OpenPortPanel.this.getData().insertEntry("PORT", "makro3path", OpenPortPanel.this.strMakro3Pfad);
					}
				}
			});
		}
		return this.buttonMakro3Browse;
	}

	/**
	 * Sends macro 2 the way macro 1 is sent, with the key makro2 passed to parentClass.write.
	 */
	private Button getButtonMakro2() {
		if (this.buttonMakro2 == null) {
			this.buttonMakro2 = new Button();
			this.buttonMakro2.setBounds(180, 50, 25, 20);
			this.buttonMakro2.setLabel(">>");
			this.buttonMakro2.setBackground(new Color(238, 238, 238));
			this.buttonMakro2.setFont(new Font("Dialog", Font.PLAIN, 14));
			this.buttonMakro2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					String str = OpenPortPanel.this.jTextFieldMakro2.getText();
					OpenPortPanel.parentClass.sendTest(str);
					OpenPortPanel.parentClass.write("makro2", OpenPortPanel.this.jTextFieldMakro2.getText());
				}
			});
		}
		return this.buttonMakro2;
	}

	/**
	 * Sends macro 3 the way macro 1 is sent, with the key makro3 passed to parentClass.write.
	 */
	private Button getButtonMakro3() {
		if (this.buttonMakro3 == null) {
			this.buttonMakro3 = new Button();
			this.buttonMakro3.setBounds(180, 75, 25, 20);
			this.buttonMakro3.setLabel(">>");
			this.buttonMakro3.setBackground(new Color(238, 238, 238));
			this.buttonMakro3.setFont(new Font("Dialog", Font.PLAIN, 14));
			this.buttonMakro3.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					String str = OpenPortPanel.this.jTextFieldMakro3.getText();
					OpenPortPanel.parentClass.sendTest(str);
					OpenPortPanel.parentClass.write("makro3", OpenPortPanel.this.jTextFieldMakro3.getText());
				}
			});
		}
		return this.buttonMakro3;
	}

	/**
	 * The tenth button sits at the bottom of the right column, below AUX4, at y 89.
	 */
	private JRadioButton getJRadioButtonStatus10() {
		if (this.jRadioButtonStatus10 == null) {
			this.jRadioButtonStatus10 = new JRadioButton();
			this.jRadioButtonStatus10.setBounds(106, 89, 87, 19);
			this.jRadioButtonStatus10.setText("AUX5");
		}
		return this.jRadioButtonStatus10;
	}

	private JButton getJButtonZeichenSatz() {
		if (this.jButtonZeichenSatz == null) {
			this.jButtonZeichenSatz = new JButton();
			this.jButtonZeichenSatz.setBounds(180, 0, 25, 20);
			// The leading "/" resolves the image from the classpath root, found by the
			// plugin's class loader (ImageIcon's own module holds no images).
			URL iconURL = OpenPortPanel.class.getResource("/images/CharSet.png");
			ImageIcon icon = new ImageIcon(iconURL);
			this.jButtonZeichenSatz.setIcon(icon);
			this.jButtonZeichenSatz.setText("");
			this.jButtonZeichenSatz.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Fills in the byte values 33 through 254, 222 bytes in all: bytes[0] is 33
					// and bytes[221] is 254. Values above 127 wrap to negative Java bytes, so
					// (byte) 200 is -56, but the bit pattern sent is unchanged.
					byte[] bytes = new byte[255 - 33];
					for (int i = 33; i < 255; i++) {
						bytes[i - 33] = (byte) i;
					}
					OpenPortPanel.parentClass.sendTest(bytes);
				}
			});
		}
		return this.jButtonZeichenSatz;
	}

	public GebeData getData() {
		return this.data;
	}

	public void setData(GebeData data) {
		this.data = data;
	}

	/**
	 * Hidden until the constructor's portplugin loop shows it. A click sends a fixed macro string
	 * through the same sendTest(String) path the macro fields use.
	 */
	private JButton getJButtonCut() {
		if (this.jButtonCut == null) {
			this.jButtonCut = new JButton();
			this.jButtonCut.setBounds(130, 0, 25, 20);
			URL iconURL = OpenPortPanel.class.getResource("/images/Cut.png");
			ImageIcon icon = new ImageIcon(iconURL);
			this.jButtonCut.setIcon(icon);
			this.jButtonCut.setText("");
			this.jButtonCut.setVisible(false);
			this.jButtonCut.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					OpenPortPanel.parentClass.sendTest("<ESC>C<0d>");
				}
			});
		}
		return this.jButtonCut;
	}

	/**
	 * Starts disabled, and this class never enables it, though the field is public. Each click
	 * opens a new SearchBaudRateDialog on the shared data.
	 */
	private JButton getJButtonSuchBaudRate() {
		if (this.jButtonSuchBaudRate == null) {
			this.jButtonSuchBaudRate = new JButton();
			this.jButtonSuchBaudRate.setBounds(155, 0, 25, 20);
			this.jButtonSuchBaudRate.setEnabled(false);
			URL iconURL = OpenPortPanel.class.getResource("/images/SearchBaudRate.png");
			ImageIcon icon = new ImageIcon(iconURL);
			this.jButtonSuchBaudRate.setIcon(icon);
			this.jButtonSuchBaudRate.setText("");
			this.jButtonSuchBaudRate.setVisible(true);
			this.jButtonSuchBaudRate.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					SearchBaudRateDialog dlgSearchBaudRate = new SearchBaudRateDialog(OpenPortPanel.this.data);
					dlgSearchBaudRate.setVisible(true);
				}
			});
		}
		return this.jButtonSuchBaudRate;
	}

	/**
	 * HW-Reset handler. It follows the same close, reopen and retry steps as SW-Reset, but calls
	 * HWpipeReset before closing.
	 */
	private JButton getJButtonUSBHWPipeReset() {
		if (this.jButtonUSBHWPipeReset == null) {
			this.jButtonUSBHWPipeReset = new JButton();
			this.jButtonUSBHWPipeReset.setBounds(110, 6, 95, 18);
			this.jButtonUSBHWPipeReset.setText("HW-Reset");
			this.jButtonUSBHWPipeReset.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (OpenPortPanel.parentClass.sPort.portThread.usb != null) {
						if (OpenPortPanel.parentClass.sPort.portThread.portOpen) {
							OpenPortPanel.parentClass.sPort.portThread.usb.HWpipeReset();
							OpenPortPanel.parentClass.sPort.portThread.usb.close();
						}
						if (!OpenPortPanel.parentClass.sPort.portThread.usb.open(OpenPortPanel.parentClass.sPort.portThread.usb.iUSBPrinterCurrentIndex)) {
							Object[] options = { "Yes", "No" };
							int n = JOptionPane.showOptionDialog(null, "USB-Reopen-Error: try again?", "ERROR", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
							if (n == JOptionPane.YES_OPTION) {
								if (!OpenPortPanel.parentClass.sPort.portThread.usb.open(OpenPortPanel.parentClass.sPort.portThread.usb.iUSBPrinterCurrentIndex)) {
									JOptionPane.showMessageDialog(null, "USB-Reopen-Error");
								}
							}
						}
					}
				}
			});
		}
		return this.jButtonUSBHWPipeReset;
	}

	/**
	 * Copies the box into parentClass.bLogWindowTimeStamp on each state change. The box starts
	 * unchecked and the listener fires only on a change, so this class does not write the flag
	 * until the first click.
	 */
	private JCheckBox getJCheckBoxLogWindowTimeStamp() {
		if (this.jCheckBoxLogWindowTimeStamp == null) {
			this.jCheckBoxLogWindowTimeStamp = new JCheckBox();
			this.jCheckBoxLogWindowTimeStamp.setBounds(60, 5, 91, 15);
			this.jCheckBoxLogWindowTimeStamp.setSelected(false);
			this.jCheckBoxLogWindowTimeStamp.setText("TimeStamp");
			this.jCheckBoxLogWindowTimeStamp.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (OpenPortPanel.this.jCheckBoxLogWindowTimeStamp.isSelected() == true) {
						OpenPortPanel.parentClass.bLogWindowTimeStamp = true;
					} else {
						OpenPortPanel.parentClass.bLogWindowTimeStamp = false;
					}
				}
			});
		}
		return this.jCheckBoxLogWindowTimeStamp;
	}

	/**
	 * Copies the box into parentClass.bLogWindowOnlyHex on each state change; as with the time
	 * stamp box, nothing is written before the first click.
	 */
	private JCheckBox getJCheckBoxLogWindowOnlyHex() {
		if (this.jCheckBoxLogWindowOnlyHex == null) {
			this.jCheckBoxLogWindowOnlyHex = new JCheckBox();
			this.jCheckBoxLogWindowOnlyHex.setBounds(155, 5, 52, 15);
			this.jCheckBoxLogWindowOnlyHex.setText("Hex");
			this.jCheckBoxLogWindowOnlyHex.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (OpenPortPanel.this.jCheckBoxLogWindowOnlyHex.isSelected() == true) {
						OpenPortPanel.parentClass.bLogWindowOnlyHex = true;
					} else {
						OpenPortPanel.parentClass.bLogWindowOnlyHex = false;
					}
				}
			});
		}
		return this.jCheckBoxLogWindowOnlyHex;
	}

	/**
	 * Hidden by default and shown only when the portplugin option resetbutton is 1. A click calls
	 * parentClass.sendResetCommand.
	 */
	private JButton getJButtonReset() {
		if (this.jButtonReset == null) {
			this.jButtonReset = new JButton();
			this.jButtonReset.setBounds(105, 0, 25, 20);
			URL iconURL = OpenPortPanel.class.getResource("/images/Reset.png");
			ImageIcon icon = new ImageIcon(iconURL);
			this.jButtonReset.setIcon(icon);
			this.jButtonReset.setText("");
			this.jButtonReset.setVisible(false);
			this.jButtonReset.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					OpenPortPanel.parentClass.sendResetCommand();
				}
			});
		}
		return this.jButtonReset;
	}

	/**
	 * Hidden by default and shown only when the portplugin option endofticketbutton is 1. A click
	 * calls parentClass.sendEoTCommand.
	 */
	private JButton getJButtonEndOfTicket() {
		if (this.jButtonEndOfTicket == null) {
			this.jButtonEndOfTicket = new JButton();
			this.jButtonEndOfTicket.setBounds(80, 0, 25, 20);
			URL iconURL = OpenPortPanel.class.getResource("/images/EoT.png");
			ImageIcon icon = new ImageIcon(iconURL);
			this.jButtonEndOfTicket.setIcon(icon);
			this.jButtonEndOfTicket.setText("");
			this.jButtonEndOfTicket.setVisible(false);
			this.jButtonEndOfTicket.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					OpenPortPanel.parentClass.sendEoTCommand();
				}
			});
		}
		return this.jButtonEndOfTicket;
	}

	/**
	 * Delegates saving to parentClass.saveRxWindowToFile; the handler passes nothing from this
	 * panel.
	 */
	private JButton getJButtonSaveRxWindow() {
		if (this.jButtonSaveRxWindow == null) {
			this.jButtonSaveRxWindow = new JButton();
			this.jButtonSaveRxWindow.setBounds(180, 5, 25, 20);
			URL iconURL = OpenPortPanel.class.getResource("/images/SaveButton.png");
			ImageIcon iconSave = new ImageIcon(iconURL);
			this.jButtonSaveRxWindow.setIcon(iconSave);
			this.jButtonSaveRxWindow.setText("");
			this.jButtonSaveRxWindow.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					OpenPortPanel.parentClass.saveRxWindowToFile();
				}
			});
		}
		return this.jButtonSaveRxWindow;
	}

	/**
	 * Hidden unless the portplugin option decryptcortexbootloadermessagesbutton is 1. It sits at x
	 * 25, next to the Rx label.
	 */
	private JButton getJButtonShowDecryptedCortexMessages() {
		if (this.jButtonShowDecryptedCortexMessages == null) {
			this.jButtonShowDecryptedCortexMessages = new JButton();
			this.jButtonShowDecryptedCortexMessages.setBounds(25, 1, 25, 20);
			URL iconURL = OpenPortPanel.class.getResource("/images/Unlock.png");
			ImageIcon icon = new ImageIcon(iconURL);
			this.jButtonShowDecryptedCortexMessages.setIcon(icon);
			this.jButtonShowDecryptedCortexMessages.setText("");
			this.jButtonShowDecryptedCortexMessages.setVisible(false);
			this.jButtonShowDecryptedCortexMessages.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					OpenPortPanel.parentClass.showDecryptedCortexMessages();
				}
			});
		}
		return this.jButtonShowDecryptedCortexMessages;
	}

	/**
	 * Top row with the port label, port combo and connect button, placed with absolute bounds. It
	 * also creates the public portName and connectButton fields, which setCurrentPort and
	 * enableDialog rely on.
	 */
	private JPanel getPanel_Port() {
		if (panel_Port == null) {
			panel_Port = new JPanel();
			panel_Port.setLayout(null);

			this.jLabelPortName = new JLabel();
			this.jLabelPortName.setBounds(5, 5, 24, 20);
			this.jLabelPortName.setText("Port");
			this.portName = new JComboBox();
			this.portName.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			this.portName.setBounds(30, 5, 61, 20);
			this.portName.addPopupMenuListener(new PortNamePopupMenuListener());
			// Switches the visible panels by the item's prefix and rebuilds currentPort; LPT is
			// handled like File. JComboBox fires this once for the deselected old item and then
			// once for the newly selected one, so the handler runs twice per change and the second
			// run, for the new item, sets the final state.
			this.portName.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getItem().toString().startsWith("USB")) {
						OpenPortPanel.this.enableUSBDialog(true);
					} else if (e.getItem().toString().startsWith("COM")) {
						OpenPortPanel.this.enableRS232Dialog(true);
					} else if (e.getItem().toString().startsWith("File")) {
						OpenPortPanel.this.enableFileDialog(true);
					} else if (e.getItem().toString().startsWith("LPT")) {
						OpenPortPanel.this.enableFileDialog(true);
					}

					OpenPortPanel.this.setCurrentPort();
				}
			});

			this.connectButton = new JButton();
			this.connectButton.setBounds(101, 5, 105, 20);
			this.connectButton.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			this.connectButton.setText("Connect");
			// Before switching, the interval field is raised to at least 10: 5 becomes 10, x
			// becomes 10, and 25 is kept. The actual open or close is done by
			// parentClass.switchPort.
			this.connectButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int iTemp;
					String strTemp = OpenPortPanel.this.jTextFieldGetUSBControlStatusTimer.getText();
					try {
						iTemp = Integer.valueOf(strTemp);
						if (iTemp < 10) OpenPortPanel.this.jTextFieldGetUSBControlStatusTimer.setText("10");
					} catch (NumberFormatException error) {
						OpenPortPanel.this.jTextFieldGetUSBControlStatusTimer.setText("10");
					}
					OpenPortPanel.parentClass.switchPort();
				}
			});
			panel_Port.add(connectButton);
			panel_Port.add(portName);
			panel_Port.add(jLabelPortName);
		}
		return panel_Port;
	}

	/**
	 * USB panel with absolute bounds. The labels are created first, and the timer field and manual
	 * button are added just before the auto check box, because that box's getter disables all
	 * three.
	 */
	private JPanel getPanel_USB() {
		if (panel_USB == null) {
			panel_USB = new JPanel();

			this.jLabelUSBSerialNumber = new JLabel();
			this.jLabelUSBSerialNumber.setBounds(10, 30, 185, 16);
			this.jLabelUSBSerialNumber.setText("USB-SerNr:");

			this.jLabelStatusUSBControl = new JLabel();
			this.jLabelStatusUSBControl.setBounds(10, 70, 90, 15);
			this.jLabelStatusUSBControl.setText("Control-Status:");

			this.jLabelUSBControlStatusUpdateTime = new JLabel();
			this.jLabelUSBControlStatusUpdateTime.setBounds(56, 90, 40, 15);
			this.jLabelUSBControlStatusUpdateTime.setText("Time:");
			panel_USB.setLayout(null);
			panel_USB.add(this.jLabelUSBSerialNumber);
			panel_USB.add(getJButtonUSBPipeReset());
			panel_USB.add(this.getJButtonUSBHWPipeReset());
			panel_USB.add(this.jLabelStatusUSBControl);
			panel_USB.add(this.jLabelUSBControlStatusUpdateTime);
			panel_USB.add(this.getJTextFieldGetUSBControlStatusTimer());

			panel_USB.add(this.getJRadioButtonUSBControlError());

			panel_USB.add(this.getJRadioButtonUSBControlSelect());

			panel_USB.add(this.getJRadioButtonUSBControlPaperEnd());

			panel_USB.add(this.getJButtonGetUSBControlStatusManual());

			panel_USB.add(this.getJCheckBoxGetUSBControlStatusAuto());
			
			JLabel lblRxmsgformat = new JLabel("Rx-Msg-Format:");
			lblRxmsgformat.setBounds(5, 140, 91, 14);
			panel_USB.add(lblRxmsgformat);
			
			// The format combo is a local variable, starts at A8, and has no listener in this
			// method.
			JComboBox<String> comboBoxRxMsgFormat = new JComboBox<String>();
			comboBoxRxMsgFormat.setBounds(100, 138, 105, 18);
			comboBoxRxMsgFormat.setMaximumRowCount(4);
			comboBoxRxMsgFormat.setModel(new DefaultComboBoxModel<String>(new String[]{"A8", "N78(no func)", "C32(no func)", "FGL(no func)"}));
			comboBoxRxMsgFormat.setSelectedIndex(0);
			panel_USB.add(comboBoxRxMsgFormat);

			// Its listener copies the state into data.bCheckConnectionForUSB. This panel is built
			// before data is set, so the constructor copies the first value itself.
			jCheckBoxCheckConnectionForUSB = new JCheckBox("check active connection ");
			jCheckBoxCheckConnectionForUSB.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					OpenPortPanel.this.data.bCheckConnectionForUSB = OpenPortPanel.this.jCheckBoxCheckConnectionForUSB.isSelected();
				}
			});
			jCheckBoxCheckConnectionForUSB.setSelected(false);
			jCheckBoxCheckConnectionForUSB.setBounds(5, 50, 183, 13);
			panel_USB.add(jCheckBoxCheckConnectionForUSB);
		}
		return panel_USB;
	}

	/**
	 * Serial settings panel. setCurrentPort reads databits, stopbits and parity by index, and the
	 * constructor restores saved indices, so their item order must stay as it is.
	 */
	private JPanel getPanel_RS232() {
		if (panel_RS232 == null) {
			panel_RS232 = new JPanel();
			panel_RS232.setEnabled(false);
			panel_RS232.setLayout(null);

			this.jLabelBaudRate = new JLabel();
			this.jLabelBaudRate.setBounds(10, 11, 55, 20);
			this.jLabelBaudRate.setText("Baudrate");
			this.baud = new JComboBox();
			this.baud.setBounds(90, 11, 85, 20);
			this.baud.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			this.baud.addItem("300");
			this.baud.addItem("600");
			this.baud.addItem("1200");
			this.baud.addItem("2400");
			this.baud.addItem("4800");
			this.baud.addItem("9600");
			this.baud.addItem("19200");
			this.baud.addItem("38400");
			this.baud.addItem("57600");
			this.baud.addItem("115200");
			this.baud.addItem("230400");
			this.baud.addItem("460800");
			this.baud.addItem("921600");
			// Listeners are attached only after the items are added, so filling the lists fires no
			// setCurrentPort call while the combos built later in this method are still null.
			this.baud.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					OpenPortPanel.this.setCurrentPort();
				}
			});

			this.databits = new JComboBox();
			this.databits.setBounds(90, 31, 85, 20);
			this.databits.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			this.databits.addItem("5 Bits");
			this.databits.addItem("6 Bits");
			this.databits.addItem("7 Bits");
			this.databits.addItem("8 Bits");
			this.databits.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					OpenPortPanel.this.setCurrentPort();
				}
			});

			this.stopbits = new JComboBox();
			this.stopbits.setBounds(90, 51, 85, 20);
			this.stopbits.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			this.stopbits.addItem("1 Bit");
			this.stopbits.addItem("2 Bit");
			this.stopbits.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					OpenPortPanel.this.setCurrentPort();
				}
			});

			this.parity = new JComboBox();
			this.parity.setBounds(90, 71, 85, 20);
			this.parity.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			this.parity.addItem("None");
			this.parity.addItem("Odd");
			this.parity.addItem("Even");
			this.parity.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					OpenPortPanel.this.setCurrentPort();
				}
			});

			// setCurrentPort matches handshake items by text prefix, not by index; index 0 is the
			// item HANDSHAKEDEFAULT selects.
			this.handshake = new JComboBox();
			this.handshake.setBounds(90, 91, 85, 20);
			this.handshake.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			this.handshake.addItem("Xon/Xoff");
			this.handshake.addItem("RTS");
			this.handshake.addItem("DTR");
			this.handshake.addItem("None");
			this.handshake.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					OpenPortPanel.this.setCurrentPort();
				}
			});

			this.jLabelHandShake = new JLabel();
			this.jLabelHandShake.setBounds(10, 91, 70, 20);
			this.jLabelHandShake.setText("Handshake");
			this.jLabelParity = new JLabel();
			this.jLabelParity.setBounds(10, 71, 40, 20);
			this.jLabelParity.setText("Parity");
			this.jLabelStopBits = new JLabel();
			this.jLabelStopBits.setBounds(10, 51, 50, 20);
			this.jLabelStopBits.setText("Stop bits");
			this.jLabelDataBits = new JLabel();
			this.jLabelDataBits.setBounds(10, 31, 50, 20);
			this.jLabelDataBits.setText("Data bits");
			panel_RS232.add(this.jLabelDataBits);
			panel_RS232.add(this.jLabelStopBits);
			panel_RS232.add(this.jLabelParity);
			panel_RS232.add(this.jLabelHandShake);
			panel_RS232.add(this.handshake);
			panel_RS232.add(this.parity);
			panel_RS232.add(this.stopbits);
			panel_RS232.add(this.databits);
			panel_RS232.add(this.jLabelBaudRate);
			panel_RS232.add(this.baud);
		}
		return panel_RS232;
	}

	/**
	 * Holds the status label, the update and Ext.Flag buttons and all ten status buttons; with a
	 * null layout, their absolute bounds fix their places, not the order in which they are added.
	 */
	private JPanel getPanel_Status() {
		if (panel_Status == null) {
			panel_Status = new JPanel();
			panel_Status.setLayout(null);

			this.jLabelStatusLeitungen = new JLabel();
			this.jLabelStatusLeitungen.setBounds(3, 2, 41, 20);
			panel_Status.add(this.jLabelStatusLeitungen);
			this.jLabelStatusLeitungen.setText("Status:");
			panel_Status.add(this.getJButtonStatusUpdate());
			panel_Status.add(this.getJButtonSetExtFlagForStatus());
			panel_Status.add(this.getJRadioButtonStatus1());
			panel_Status.add(this.getJRadioButtonStatus2());
			panel_Status.add(this.getJRadioButtonStatus3());
			panel_Status.add(this.getJRadioButtonStatus4());
			panel_Status.add(this.getJRadioButtonStatus5());
			panel_Status.add(this.getJRadioButtonStatus10());
			panel_Status.add(this.getJRadioButtonStatus9());
			panel_Status.add(this.getJRadioButtonStatus8());
			panel_Status.add(this.getJRadioButtonStatus7());
			panel_Status.add(this.getJRadioButtonStatus6());
		}
		return panel_Status;
	}

	/**
	 * The five icon buttons sit in the top row at x 80 to 180, 25 pixels apart. Three rows of
	 * field, browse button and send button follow at y 25, 50 and 75.
	 */
	private JPanel getPanel_Makros() {
		if (panel_Makros == null) {
			panel_Makros = new JPanel();
			panel_Makros.setLayout(null);

			this.jLabelMakros = new JLabel();
			this.jLabelMakros.setBounds(5, 0, 57, 20);
			panel_Makros.add(this.jLabelMakros);
			this.jLabelMakros.setText("Macros:");
			panel_Makros.add(this.getJButtonEndOfTicket());
			panel_Makros.add(this.getJButtonReset());
			panel_Makros.add(this.getJButtonCut());
			panel_Makros.add(this.getJButtonSuchBaudRate());
			panel_Makros.add(this.getJButtonZeichenSatz());
			panel_Makros.add(this.getJTextFieldMakro1());
			panel_Makros.add(this.getButtonMakro1Browse());
			panel_Makros.add(this.getButtonMakro1());
			panel_Makros.add(this.getJTextFieldMakro2());
			panel_Makros.add(this.getButtonMakro2Browse());
			panel_Makros.add(this.getButtonMakro2());
			panel_Makros.add(this.getJTextFieldMakro3());
			panel_Makros.add(this.getButtonMakro3Browse());
			panel_Makros.add(this.getButtonMakro3());
		}
		return panel_Makros;
	}

	/**
	 * Rx area in three rows: the controls, the scroll pane in the only row with weight, and the
	 * clear and save buttons.
	 */
	private JPanel getPanel_Rx() {
		if (panel_Rx == null) {
			panel_Rx = new JPanel();
			GridBagLayout gbl_panel_Rx = new GridBagLayout();
			gbl_panel_Rx.columnWidths = new int[]{208, 0};
			gbl_panel_Rx.rowHeights = new int[]{47, 194, 27, 0};
			gbl_panel_Rx.columnWeights = new double[]{0.0, Double.MIN_VALUE};
			gbl_panel_Rx.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
			panel_Rx.setLayout(gbl_panel_Rx);
			GridBagConstraints gbc_panel_Rx_1 = new GridBagConstraints();
			gbc_panel_Rx_1.fill = GridBagConstraints.BOTH;
			gbc_panel_Rx_1.insets = new Insets(0, 0, 5, 0);
			gbc_panel_Rx_1.gridx = 0;
			gbc_panel_Rx_1.gridy = 0;
			panel_Rx.add(getPanel_Rx_1(), gbc_panel_Rx_1);
			GridBagConstraints gbc_panel_Rx_2 = new GridBagConstraints();
			gbc_panel_Rx_2.fill = GridBagConstraints.BOTH;
			gbc_panel_Rx_2.insets = new Insets(0, 0, 5, 0);
			gbc_panel_Rx_2.gridx = 0;
			gbc_panel_Rx_2.gridy = 1;
			panel_Rx.add(getPanel_Rx_2(), gbc_panel_Rx_2);
			GridBagConstraints gbc_panel_Rx_3 = new GridBagConstraints();
			gbc_panel_Rx_3.fill = GridBagConstraints.BOTH;
			gbc_panel_Rx_3.gridx = 0;
			gbc_panel_Rx_3.gridy = 2;
			panel_Rx.add(getPanel_Rx_3(), gbc_panel_Rx_3);
		}
		return panel_Rx;
	}

	private JPanel getPanel_Rx_1() {
		if (panel_Rx_1 == null) {
			panel_Rx_1 = new JPanel();
			panel_Rx_1.setLayout(null);

			this.jLabelReceive = new JLabel();
			this.jLabelReceive.setBounds(2, 5, 20, 15);
			panel_Rx_1.add(this.jLabelReceive);
			this.jLabelReceive.setText("Rx:");
			panel_Rx_1.add(this.getJButtonShowDecryptedCortexMessages());
			panel_Rx_1.add(this.getJCheckBoxLogWindowTimeStamp());
			panel_Rx_1.add(this.getJCheckBoxLogWindowOnlyHex());
			
			this.textFieldRxLogMaxChar = new JTextField();
			this.textFieldRxLogMaxChar.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					// Empty text sets the limit to 0; text that is no number keeps the limit.
					try {
						if(textFieldRxLogMaxChar.getText().length() > 0)
							iRxLogMaxChar = Integer.valueOf(textFieldRxLogMaxChar.getText());
						else
							iRxLogMaxChar = 0;
					} catch (NumberFormatException ex) {
					}
				}
			});
			// setText fires no key events, so iRxLogMaxChar is set to 500 here directly to match
			// the field.
			this.textFieldRxLogMaxChar.setText("500");
			this.iRxLogMaxChar = Integer.valueOf(this.textFieldRxLogMaxChar.getText());
			this.textFieldRxLogMaxChar.setVisible(true);
			this.textFieldRxLogMaxChar.setBounds(123, 21, 75, 20);
			panel_Rx_1.add(this.textFieldRxLogMaxChar);
			this.textFieldRxLogMaxChar.setColumns(10);
			
			// Public enable box that starts checked; this class only creates and places it.
			this.chckbxRxLogEnable = new JCheckBox("");
			this.chckbxRxLogEnable.setSelected(true);
			this.chckbxRxLogEnable.setBounds(26, 21, 20, 23);
			panel_Rx_1.add(this.chckbxRxLogEnable);
			
			JLabel lblRxLogMaxChar = new JLabel("MaxChar:");
			lblRxLogMaxChar.setBounds(64, 25, 59, 14);
			lblRxLogMaxChar.setVisible(true);
			panel_Rx_1.add(lblRxLogMaxChar);
			
			JLabel lblEn = new JLabel();
			lblEn.setText("En:");
			lblEn.setBounds(2, 25, 20, 15);
			panel_Rx_1.add(lblEn);
		}
		return panel_Rx_1;
	}

	/**
	 * A single-cell grid lets the scroll pane fill all the space panel_Rx gives this row.
	 */
	private JPanel getPanel_Rx_2() {
		if (panel_Rx_2 == null) {
			panel_Rx_2 = new JPanel();
			GridBagLayout gbl_panel_Rx_2 = new GridBagLayout();
			gbl_panel_Rx_2.columnWidths = new int[]{199, 0};
			gbl_panel_Rx_2.rowHeights = new int[]{181, 0};
			gbl_panel_Rx_2.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_panel_Rx_2.rowWeights = new double[]{1.0, Double.MIN_VALUE};
			panel_Rx_2.setLayout(gbl_panel_Rx_2);
			GridBagConstraints gbc_jScrollPaneReceive = new GridBagConstraints();
			gbc_jScrollPaneReceive.fill = GridBagConstraints.BOTH;
			gbc_jScrollPaneReceive.gridx = 0;
			gbc_jScrollPaneReceive.gridy = 0;
			panel_Rx_2.add(this.getJScrollPaneReceive(), gbc_jScrollPaneReceive);
		}
		return panel_Rx_2;
	}

	/**
	 * Bottom strip with absolute bounds: the clear button across the left and the save icon at x
	 * 180.
	 */
	private JPanel getPanel_Rx_3() {
		if (panel_Rx_3 == null) {
			panel_Rx_3 = new JPanel();
			panel_Rx_3.setLayout(null);
			panel_Rx_3.add(this.getJButtonReceiveReset());
			panel_Rx_3.add(this.getJButtonSaveRxWindow());
		}
		return panel_Rx_3;
	}
}
