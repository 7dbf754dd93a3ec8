/*
 * Runs an automatic baud-rate search for the current RS232 port in a small dialog with a toggle
 * button and a log area. Pressing the button resets the receive counter and flag held by the port
 * plugin, fetched under the key "PORT", and starts a 500 ms Swing timer. Each tick first scans
 * that plugin's search buffer for the byte value 4, then writes the next entry of the port
 * dialog's baud combo box into the log. A match selects the entry tested during the previous tick
 * and reopens the port, while running past the last entry stops the search.
 */
import gebe.GebeData;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.Timer;

public class SearchBaudRateDialog extends JDialog {

	GebeData data = null;
	private static final long serialVersionUID = 1L;
	private JPanel jPanel = null;
	private JToggleButton jToggleButtonSearchAutomatic = null;

	private GEBE_Port gbePort = null;

	/**
	 * Position of the next combo-box entry to list; after each listing it points one past the
	 * entry under test, so the entry being checked is at index minus one.
	 */
	private int iSearchBaudRateIndex = 0;  // Index für SearchBaudRate

	public SearchBaudRateDialog(GebeData data) {
		super();
		initialize();
		this.data= data;
		this.setTitle("SearchBaudRate");
		this.setLocationRelativeTo(null);

		// Looking this up after initialize works because the listeners read gbePort only when they
		// fire, not while the components are built.
		gbePort = (GEBE_Port) data.plugins.getPlugin("PORT");
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	public void initialize() {
		this.setSize(new Dimension(284, 249));
		this.setContentPane(getJPanel());

		this.setContentPane(getJPanel());
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(null);
			jPanel.add(getJToggleButtonSearchAutomatic(), null);
			jPanel.add(getJScrollPane(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes jToggleButtonSearchAutomatic
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getJToggleButtonSearchAutomatic() {
		if (jToggleButtonSearchAutomatic == null) {
			jToggleButtonSearchAutomatic = new JToggleButton();
			jToggleButtonSearchAutomatic
			.setBounds(new java.awt.Rectangle(10, 10, 249, 25));
			jToggleButtonSearchAutomatic.setText("auto search ...");
			jToggleButtonSearchAutomatic.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jTextArea.setText("");
					// The log is cleared first; a closed port never starts the search, and an open
					// port that is not RS232 leaves only the cleared log.
					if (!gbePort.sPort.isOpen()) {
						jTextArea.setText("port is not open!");
						jToggleButtonSearchAutomatic.setSelected(false);
					}
					else if (jToggleButtonSearchAutomatic.isSelected()
							&& data.currentPort.type == 1) {  // RS232
						// Resetting the index and receive count makes every search start at the
						// first combo-box entry with an empty buffer, and the flag is raised
						// before the timer's first tick.
						iSearchBaudRateIndex = 0;
						gbePort.iRxForSearchBaudRate = 0;
						gbePort.bRxForSearchBaudRate = true;
						timerSearchBaudRate.start();
					}

					// The button is deselected on every press, so it acts as a one-shot trigger
					// and the search proceeds on the timer alone.
					jToggleButtonSearchAutomatic.setSelected(false);
				}
			});
		}
		return jToggleButtonSearchAutomatic;
	}

	/**
	 * Timer: search baud rate
	 */
	ActionListener timerSearchBaudRateTask = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			String strTemp = "";
			boolean bBaudRateFound = false;

			// The first tick has nothing to check yet, because no rate has been listed before it.
			if (iSearchBaudRateIndex > 0) {
				for (int i = 0; i < gbePort.iRxForSearchBaudRate; i++) {
					if (gbePort.byteRxForSearchBaudRate[i] == 4) { // RX-Controll-String
						bBaudRateFound = true;
						gbePort.bRxForSearchBaudRate = false;
						timerSearchBaudRate.stop();
						break;
					}
				}
				// Clearing the count after each check limits the next scan to bytes arriving
				// during the following 500 ms window.
				gbePort.iRxForSearchBaudRate = 0;
			}

			if (bBaudRateFound) {
				// Example with entries A, B, C: tick one lists A and sets the index to 1; tick two
				// finds a 4 and selects entry 0, which is A.
				strTemp = gbePort.dialog.baud.getItemAt(iSearchBaudRateIndex - 1).toString();
				gbePort.dialog.baud.setSelectedItem(strTemp);

				// Neu öffnen, damit baudRate übernommen wird
				gbePort.sPort.portThread.closePort(gbePort.sPort.data.currentPort);
				gbePort.sPort.portThread.openPort(gbePort.sPort.data.currentPort);

				String strText = jTextArea.getText();
				strText += "OK\r\n";
				jTextArea.setText(strText);
				return;
			}

			String strText = jTextArea.getText();
			// The separator is skipped on the first tick, when the button has just cleared the
			// log.
			if (!strText.equals("")) {
				strText += "...\r\n";
				jTextArea.setText(strText);
			}

			if (iSearchBaudRateIndex < gbePort.dialog.baud.getItemCount()) {
				// Teste Baudrate
				strTemp = gbePort.dialog.baud.getItemAt(iSearchBaudRateIndex).toString();
				// Anzeige der getesteten Baudrate
				strText = jTextArea.getText();
				strText += strTemp + ":";
				jTextArea.setText(strText);

				iSearchBaudRateIndex++;
			}
			else {  // Timeout und BaudRate wurde nicht gefunden
				// With three entries, tick four checks C, finds the index equal to the item count
				// and stops, so the log ends with "..." and no separate failure line.
				gbePort.bRxForSearchBaudRate = false;
				timerSearchBaudRate.stop();
			}
		}};

		/**
		 * Timer: search baud rate
		 */
		Timer timerSearchBaudRate = new Timer(500, timerSearchBaudRateTask);

		private JScrollPane jScrollPane = null;
		private JTextArea jTextArea = null;
		/**
		 * This method initializes jScrollPane        
		 *  
		 * @return javax.swing.JScrollPane  
		 */
		private JScrollPane getJScrollPane() {
			if (jScrollPane == null) {
				jScrollPane = new JScrollPane();
				jScrollPane.setBounds(new Rectangle(10, 40, 250, 160));
				jScrollPane.setViewportView(getJTextArea());
				jScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			}
			return jScrollPane;
		}

		/**
		 * This method initializes jTextArea        
		 *  
		 * @return javax.swing.JTextArea        
		 */
		private JTextArea getJTextArea() {
			if (jTextArea == null) {
				jTextArea = new JTextArea();
			}
			return jTextArea;
		}
	}
