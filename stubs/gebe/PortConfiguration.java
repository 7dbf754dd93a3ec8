/*
 * Stand-in for the host toolbox's port settings.
 */
package gebe;

import java.io.OutputStream;

public class PortConfiguration {

	public String name;
	// 1 RS232, 2 USB, 4 LPT, 8 File (set by the port panel)
	public int type = 0;
	public int baud = 115200;
	public int databits = 8;
	public int stopbits = 1;
	public int parity = 0;
	public int flowcontrol = 0;
	public String outputFile = "";
	public String progFile = "";
	public OutputStream outStream = null;
	// ms without output after which the port thread ends; 0 keeps it running
	public int outputTimeout = 0;

	public PortConfiguration(String name) {
		this.name = name;
	}

	public PortConfiguration(PortConfiguration p) {
		this(p.name);
		type = p.type;
		baud = p.baud;
		databits = p.databits;
		stopbits = p.stopbits;
		parity = p.parity;
		flowcontrol = p.flowcontrol;
		outputFile = p.outputFile;
		progFile = p.progFile;
		outputTimeout = p.outputTimeout;
	}
}
