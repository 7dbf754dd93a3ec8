/*
 * Shows a fixed label and a status text for a port refresh in a small dialog. The constructor
 * builds the panel, and callers change the status through setPortRefreshStatus.
 */
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PortRefreshDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  private JPanel jPanel = null;
  private JLabel jLabelPortRefreshStatus      = null;
  private JLabel jLabelPortRefreshStatusUpdate = null;

  /**
   * This is the default constructor
   */
  public PortRefreshDialog() {
    super();
    initialize();
    this.setTitle("PortRefeshDialog");
    this.setLocationRelativeTo(null);
  }

  /**
   * This method initializes this
   * 
   * @return void
   */
  public void initialize() {
    this.setSize(new Dimension(374, 204));
    this.setContentPane(getJPanel());
  }
  

  /**
   * This method initializes jPanel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel() {
    
    // Lazy creation: the labels and panel are built only on the first call, which happens in
    // initialize.
    if (jPanel == null) {
      
      jLabelPortRefreshStatusUpdate = new JLabel();
      jLabelPortRefreshStatusUpdate.setBounds(new Rectangle(150, 60, 190, 25));
      jLabelPortRefreshStatusUpdate.setText("");
      jLabelPortRefreshStatus = new JLabel();
      jLabelPortRefreshStatus.setBounds(new Rectangle(20, 60, 120, 25));
      jLabelPortRefreshStatus.setText("PortRefreshStatus:");
      
      jPanel = new JPanel();
      // No layout manager, so the two labels stay at their fixed pixel rectangles.
      jPanel.setLayout(null);
      jPanel.setSize(new Dimension(150, 100));
      jPanel.add(jLabelPortRefreshStatus, null);
      jPanel.add(jLabelPortRefreshStatusUpdate, null);
    }
    
    return jPanel;
  }
  
  public void setPortRefreshStatus(String strStatus){
    // The label exists only after getJPanel has run, which the constructor ensures through
    // initialize.
    jLabelPortRefreshStatusUpdate.setText(strStatus);
  }
  

}
