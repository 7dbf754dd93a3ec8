/*
 * Builds a modal dialog showing the message as a padded label above one OK button that disposes
 * it. The constructor only lays it out; because the dialog is modal, the later setVisible(true)
 * call blocks until OK is pressed.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog that shows an error message until OK is pressed.
 */
public class ErrorDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public ErrorDialog(Frame owner, String title, String message) {
		super(owner, title, true);
		JLabel jLabelMessage = new JLabel(message);
		jLabelMessage.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JButton jButtonOK = new JButton("OK");
		jButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ErrorDialog.this.dispose();
			}
		});
		JPanel jPanelButton = new JPanel();
		jPanelButton.add(jButtonOK);
		this.getContentPane().add(jLabelMessage, BorderLayout.CENTER);
		this.getContentPane().add(jPanelButton, BorderLayout.SOUTH);
		this.pack();
		// A null reference centers the dialog on the screen instead of over the owner.
		this.setLocationRelativeTo(null);
	}
}
