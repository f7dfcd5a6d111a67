/*
 * Shows a modal form for viewing and editing the name, e-mail, host and port held by the client's
 * property file handler, plus a read-only bind field. The constructor lays out the panel, fetches
 * the shared handler and fills the fields through load. It then wraps the panel in a modal dialog
 * centred on the owner and shows it, so it returns only after the dialog closes. Both buttons
 * report to actionPerformed. Ok runs save, which writes the fields back, clears the startup flag
 * and persists the file, then closes; Abbrechen only closes.
 */
package de.y.chat.client;

import de.y.util.PropertyFileHandler;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UIStartupDialog extends JPanel implements ActionListener {
   
   /**
    * Shared settings store from ClientMain; load reads it and save writes it, so it must be
    * assigned before load runs.
    */
   private PropertyFileHandler ivPFH = null;
   private JDialog ivDialog = null;

   private GridBagLayout gridBagLayout1 = new GridBagLayout();
   private JLabel ivLbName = new JLabel();
   private JTextField ivTfName = new JTextField();
   private JLabel ivLbEMail = new JLabel();
   private JTextField ivTfEMail = new JTextField();
   private JLabel ivLbHost = new JLabel();
   private JTextField ivTfHost = new JTextField();
   private JLabel ivLbPort = new JLabel();
   private JTextField ivTfPort = new JTextField();
   private JLabel ivLbBind = new JLabel();
   private JTextField ivTfBind = new JTextField();
   private JLabel ivLbVerbindung = new JLabel();
   private JLabel ivLbPersoenlich = new JLabel();
   private JButton ivBtOk = new JButton();
   private JButton ivBtAbbrechen = new JButton();

   public UIStartupDialog(Frame owner) {
      try {
         jbInit();
         ivPFH = ClientMain.getPropertyFileHandler();
	 load();
         // The true argument makes the dialog modal, which is why show below blocks the
         // constructor until the dialog closes.
         ivDialog = new JDialog(owner, ".:[Quill's Chat]:. - Daten", true);
         ivDialog.getContentPane().add(this);
         ivDialog.pack();
         // Adds 12 pixels of margin to each packed dimension, e.g. a packed 250 by 200 dialog
         // becomes 262 by 212.
         ivDialog.setSize((int)ivDialog.getSize().getWidth() + 12, (int)ivDialog.getSize().getHeight() + 12);
         // Centres the dialog on the owner using the enlarged size, so this must follow setSize:
         // with the owner at x 100 and 800 wide and the dialog 262 wide, x is 100 + 400 - 131 =
         // 369.
         ivDialog.setLocation(
			(int)owner.getLocationOnScreen().getX() + (int)(owner.getSize().getWidth() / 2) - (int)(ivDialog.getSize().getWidth() / 2),
			(int)owner.getLocationOnScreen().getY() + (int)(owner.getSize().getHeight() / 2) - (int)(ivDialog.getSize().getHeight() / 2)
			);
         ivDialog.show();
      }
      catch (Exception e) {
         // Any failure while building or showing is printed and swallowed, so the caller gets an
         // object whose dialog may never have appeared.
         e.printStackTrace();
      }
   }
   /**
    * Places the components on an eight-row grid: row 0 is the first heading, rows 1 and 2 name and
    * e-mail, row 3 the second heading with a 22 pixel top gap, rows 4 to 6 host, port and bind,
    * and row 7 the buttons. Labels sit in column 0, and text fields span columns 1 and 2 and
    * stretch horizontally.
    */
   private void jbInit() throws Exception {
      this.setLayout(gridBagLayout1);
      ivLbPersoenlich.setFont(new Font("Dialog", Font.BOLD, 12));
      ivLbPersoenlich.setText("Persönliche Daten:");
      ivLbName.setPreferredSize(new Dimension(48, 17));
      ivLbName.setText("Name:");
      ivTfName.setPreferredSize(new Dimension(128, 21));
      ivTfName.setText("");
      ivLbEMail.setPreferredSize(new Dimension(48, 17));
      ivLbEMail.setText("E-Mail:");
      ivTfEMail.setPreferredSize(new Dimension(128, 21));
      ivTfEMail.setText("");
      ivLbVerbindung.setFont(new Font("Dialog", Font.BOLD, 12));
      ivLbVerbindung.setText("Verbindung:");
      ivLbHost.setPreferredSize(new Dimension(48, 17));
      ivLbHost.setText("Host:");
      ivTfHost.setPreferredSize(new Dimension(128, 21));
      ivTfHost.setText("");
      ivLbPort.setPreferredSize(new Dimension(48, 17));
      ivLbPort.setText("Port:");
      ivTfPort.setPreferredSize(new Dimension(128, 21));
      ivTfPort.setText("");
      ivLbBind.setPreferredSize(new Dimension(48, 17));
      ivLbBind.setText("Bind:");
      ivTfBind.setPreferredSize(new Dimension(128, 21));
      // Read-only, so save writes back exactly the bind value that load put in.
      ivTfBind.setEditable(false);
      ivTfBind.setText("");
      ivBtOk.setPreferredSize(new Dimension(96, 27));
      // actionPerformed compares against these command strings, so renaming one here needs the
      // same change there.
      ivBtOk.setActionCommand("btOk");
      ivBtOk.setText("Ok");
      ivBtOk.addActionListener(this);
      ivBtAbbrechen.setPreferredSize(new Dimension(96, 27));
      ivBtAbbrechen.setToolTipText("");
      ivBtAbbrechen.setActionCommand("btCancel");
      ivBtAbbrechen.setText("Abbrechen");
      ivBtAbbrechen.addActionListener(this);
      this.add(ivLbName,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.add(ivLbEMail,   new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.add(ivLbHost,   new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.add(ivTfHost,   new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      this.add(ivTfEMail,   new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      this.add(ivTfName,   new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      this.add(ivLbPort,   new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.add(ivTfPort,   new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      this.add(ivLbBind,   new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.add(ivTfBind,   new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      this.add(ivLbVerbindung,   new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(22, 0, 0, 0), 0, 0));
      this.add(ivLbPersoenlich,   new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.add(ivBtOk,   new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, 0));
      this.add(ivBtAbbrechen,   new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, 0));
   }

   /**
    * compareTo returning 0 means exact equality, and any other command is ignored. Ok saves first
    * and then closes; cancel closes without touching the handler.
    */
   public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();
      if(cmd.compareTo("btCancel") == 0)
	 closeDialog();
      else if(cmd.compareTo("btOk") == 0) {
	 save();
	 closeDialog();
      }
   }
   /**
    * Hiding the modal dialog lets the blocked show call in the constructor return; dispose then
    * frees the window's resources.
    */
   private void closeDialog() {
      ivDialog.hide();
      ivDialog.dispose();
   }
   private void load() {
      ivTfName.setText(ivPFH.getString(ClientConstants.INI_NAME));
      ivTfEMail.setText(ivPFH.getString(ClientConstants.INI_EMAIL));
      ivTfHost.setText(ivPFH.getString(ClientConstants.INI_LOC_HOST));
      ivTfPort.setText(ivPFH.getString(ClientConstants.INI_LOC_PORT));
      ivTfBind.setText(ivPFH.getString(ClientConstants.INI_LOC_BIND));
   }
   /**
    * Copies each field's text without checks, so the port is stored as whatever text was typed.
    * The startup flag is set to 0 on every Ok, and saveFile persists all the changes at once.
    */
   private void save() {
      ivPFH.setString(ClientConstants.INI_NAME, ivTfName.getText());
      ivPFH.setString(ClientConstants.INI_EMAIL, ivTfEMail.getText());
      ivPFH.setString(ClientConstants.INI_LOC_HOST, ivTfHost.getText());
      ivPFH.setString(ClientConstants.INI_LOC_PORT, ivTfPort.getText());
      ivPFH.setString(ClientConstants.INI_LOC_BIND, ivTfBind.getText());
      ivPFH.setInt   (ClientConstants.INI_STARTUP, 0);
      ivPFH.saveFile();
   }
}
