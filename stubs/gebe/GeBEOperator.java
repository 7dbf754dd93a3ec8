/*
 * Stand-in for the host toolbox's operator: its options and whether each is active.
 */
package gebe;

import java.util.ArrayList;
import java.util.List;

public class GeBEOperator {

	public String name = "";
	// parallel lists: optionactive.get(i) ("1" or "0") belongs to option.get(i)
	public List<String> option = new ArrayList<String>();
	public List<String> optionactive = new ArrayList<String>();
}
