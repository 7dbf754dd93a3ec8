/*
 * Builds the Swing dialog that shows decoded messages and offers buttons to save them. It is built
 * once in the constructor, and the getter methods create each widget lazily on first call. The
 * content pane uses a two-row GridBagLayout. The top row is a fixed-height control panel whose
 * children sit at absolute pixel positions. The bottom row is a scroll pane holding the message
 * text area and takes all extra height. The owner object appends text to the public text area and
 * writes the save path and the remembered directories into public fields. The buttons call the
 * owner's save and test methods.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

  public class GEBE_ShowDecryptedCortexMessagesDialog extends JDialog
    {
      private static final long serialVersionUID = 1L;
      private JPanel jPanel = null;
      private JScrollPane jScrollPanelMessage = null;
      /**
       * Public so the owner can append decoded text and read it back when saving as text.
       */
      public JTextArea jTextAreaMessage = null;
      /**
       * Read-only; the owner sets it to the chosen save path and clears it when a write fails.
       */
      public JTextField textFieldSaveToFile;
      public JTextField textShowLastNumberOfMessages;
      /**
       * Grouping the two radio buttons keeps exactly one of them selected.
       */
      private final ButtonGroup buttonGroup = new ButtonGroup();
      
      public GEBE_ShowDecryptedCortexMessages pShowDecryptedCortexMessages = null;
      private JTextField textFieldShowMaxMessageData;
      /**
       * Remembered directories for the two save dialogs. Both start empty and are updated by the
       * owner after each save.
       */
      public  String strSaveRawDataToBinFilePfad = "";
      public  String strSaveDecodedDataToTxtFilePfad = "";
      
      public GEBE_ShowDecryptedCortexMessagesDialog(GEBE_ShowDecryptedCortexMessages pShowDecryptedCortexMessagesTemp)
      {
        super();
        // Must be set before initialize, because building the panel reads the owner's message
        // count and the button listeners call the owner.
        pShowDecryptedCortexMessages = pShowDecryptedCortexMessagesTemp;
        initialize();
        this.setTitle("Cortex Decoded Messages");
        // Called after initialize has set the size, so a null argument centers the final-size
        // dialog on screen.
        this.setLocationRelativeTo(null);
      }
      
      private void initialize()
      {
        this.setSize(new Dimension(718, 660));
        this.setContentPane(getJPanel());
        // Closing only hides the dialog, so the same instance and its text can be shown again
        // later.
        addWindowListener(new WindowAdapter(){
          public void windowClosing(WindowEvent e){
            
            GEBE_ShowDecryptedCortexMessagesDialog.this.setVisible(false);
            
          }
        });
      }
      
      private JPanel getJPanel()
      {
        if (jPanel == null)
        {
          jPanel = new JPanel();
          jPanel.setLayout(null);
          
          GridBagLayout gbl_jPanel = new GridBagLayout();
          // Column width 644 and row heights 105 and 506 are minimum pixel sizes. The trailing 0
          // entries and Double.MIN_VALUE weights close the arrays in the form GridBagLayout
          // expects.
          gbl_jPanel.columnWidths = new int[]{644, 0};
          gbl_jPanel.rowHeights = new int[]{105, 506, 0};
          // Column weight 1.0 gives the column all extra width. Row weights 0.0 and 1.0 keep the
          // control row at its height while the message row grows.
          gbl_jPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
          gbl_jPanel.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
          
          jPanel.setLayout(gbl_jPanel);
          
          JPanel jPanelControl = new JPanel();
          // With no layout manager, each child below is placed only by its setBounds pixel
          // rectangle and does not move when the dialog is resized.
          jPanelControl.setLayout(null);
          
          GridBagConstraints gbc_jPanelControl = new GridBagConstraints();
          // BOTH stretches the control panel over its whole cell.
          gbc_jPanelControl.fill = GridBagConstraints.BOTH;
          // Leaves a 5-pixel gap below the control panel, above the message area.
          gbc_jPanelControl.insets = new Insets(0, 0, 5, 0);
          gbc_jPanelControl.gridx = 0;
          gbc_jPanelControl.gridy = 0;
          
          jPanel.add(jPanelControl, gbc_jPanelControl);
          
          JLabel lblSaveToFile = new JLabel("SaveToFile:");
          lblSaveToFile.setBounds(10, 11, 68, 14);
          
          jPanelControl.add(lblSaveToFile);
          
          this.textFieldSaveToFile = new JTextField();
          this.textFieldSaveToFile.setEditable(false);
          this.textFieldSaveToFile.setBounds(79, 8, 308, 20);
          
          jPanelControl.add(this.textFieldSaveToFile);
          this.textFieldSaveToFile.setColumns(10);
          
          JButton buttonSaveToFileRawAsBin = new JButton("RawAs *.bin");
          buttonSaveToFileRawAsBin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              pShowDecryptedCortexMessages.saveRawDataToBinFile();
            }
          });
          buttonSaveToFileRawAsBin.setBounds(397, 7, 106, 23);
          
          jPanelControl.add(buttonSaveToFileRawAsBin);
          
          this.textShowLastNumberOfMessages = new JTextField();
          this.textShowLastNumberOfMessages.setEditable(false);
          // Shows the owner's message count, which is 20 unless changed before the dialog is
          // built.
          this.textShowLastNumberOfMessages.setText(Integer.toString(pShowDecryptedCortexMessages.iShowNumberOfMessages));
          this.textShowLastNumberOfMessages.setBounds(243, 36, 42, 20);
          
          jPanelControl.add(this.textShowLastNumberOfMessages);
          this.textShowLastNumberOfMessages.setColumns(10);
          
          JRadioButton rdbtnShowAll = new JRadioButton("Show All");
          rdbtnShowAll.setSelected(true);
          // A ChangeListener also fires on rollover, press and arm changes, so the handler acts
          // only when the button is actually selected.
          rdbtnShowAll.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e)
            {
              // Only the selecting button reacts. Deselection needs no handler because the group
              // always selects the other button at the same time.
              if (rdbtnShowAll.isSelected() == true){
                textShowLastNumberOfMessages.setEnabled(false);
              }
            }
          });
          this.buttonGroup.add(rdbtnShowAll);
          rdbtnShowAll.setBounds(78, 35, 76, 23);
          
          jPanelControl.add(rdbtnShowAll);
          
          JRadioButton rdbtnShowLast = new JRadioButton("Show last");
          rdbtnShowLast.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e)
            {
              if (rdbtnShowLast.isSelected() == true){
                // Selecting Show last enables the count field, which stays read-only either way.
                textShowLastNumberOfMessages.setEnabled(true);
              }
            }
          });
          this.buttonGroup.add(rdbtnShowLast);
          rdbtnShowLast.setBounds(161, 35, 82, 23);
          
          jPanelControl.add(rdbtnShowLast);
          
          JButton btnTest = new JButton("Test");
          btnTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              pShowDecryptedCortexMessages.testShowMessages();
            }
          });
          btnTest.setBounds(10, 66, 89, 23);
          
          jPanelControl.add(btnTest);
          
          JLabel lblMessages = new JLabel("Messages:");
          lblMessages.setBounds(10, 39, 68, 14);
          
          jPanelControl.add(lblMessages);
          
          JLabel lblShowMaxMessageData = new JLabel("ShowMaxMessageData:");
          lblShowMaxMessageData.setBounds(317, 39, 160, 14);
          
          jPanelControl.add(lblShowMaxMessageData);
          
          this.textFieldShowMaxMessageData = new JTextField();
          this.textFieldShowMaxMessageData.setEditable(false);
          // Displays the decoder's SHOWMAXMESSAGEDATA constant. The field is filled once here and
          // not refreshed.
          this.textFieldShowMaxMessageData.setText(Integer.toString(DecodingMessages.SHOWMAXMESSAGEDATA));
          this.textFieldShowMaxMessageData.setBounds(549, 43, 42, 20);
          
          jPanelControl.add(this.textFieldShowMaxMessageData);
          this.textFieldShowMaxMessageData.setColumns(10);
          
          JButton btnClearall = new JButton("ClearAll");
          btnClearall.setEnabled(false);
          btnClearall.setBounds(109, 66, 89, 23);
          
          jPanelControl.add(btnClearall);
          
          JButton buttonSaveToFileDecodedAsTxt = new JButton("DecodedAs *.txt");
          buttonSaveToFileDecodedAsTxt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              pShowDecryptedCortexMessages.saveDecodedDataToTxtFile();
            }
          });
          buttonSaveToFileDecodedAsTxt.setBounds(512, 7, 152, 23);
          
          jPanelControl.add(buttonSaveToFileDecodedAsTxt);
          
          JLabel lblShowMaxMessageDataNonDecoded = new JLabel("ShowMaxMessageData(non decoded):");
          // Placed directly under the other ShowMaxMessageData label, so both labels sit beside
          // the single value field.
          lblShowMaxMessageDataNonDecoded.setBounds(317, 53, 233, 14);
          
          jPanelControl.add(lblShowMaxMessageDataNonDecoded);
          
          GridBagConstraints gbc_jScrollPanelMessage = new GridBagConstraints();
          // Filling both directions lets the scroll pane use all the space that the row weight
          // hands to this row.
          gbc_jScrollPanelMessage.fill = GridBagConstraints.BOTH;
          gbc_jScrollPanelMessage.gridx = 0;
          gbc_jScrollPanelMessage.gridy = 1;
          
          jPanel.add(getJScrollPanelMessage(), gbc_jScrollPanelMessage);
        }
        
        return jPanel;
      }
      
      private JScrollPane getJScrollPanelMessage()
      {
        if (jScrollPanelMessage == null)
        {
          jScrollPanelMessage = new JScrollPane();
          // Both bars always show, even when the text fits.
          jScrollPanelMessage.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
          // JTextArea does not wrap lines by default, so long message lines are reached with the
          // horizontal bar.
          jScrollPanelMessage.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
          jScrollPanelMessage.setViewportView(getJTextAreaMessage());
        }
        return jScrollPanelMessage;
      }
      
      private JTextArea getJTextAreaMessage()
      {
        if (jTextAreaMessage == null)
        {
          jTextAreaMessage = new JTextArea();
          // Monospaced font: every character takes the same width.
          jTextAreaMessage.setFont(new Font("Courier New", Font.PLAIN, 12));
          // Not editable; the text changes only through the owner's append, reset and setText
          // calls.
          jTextAreaMessage.setEditable(false);
        }
        return jTextAreaMessage;
      }
}
