/*
 * Keeps annotation rows (name, start offset, end offset, validation status) in an array for a
 * Swing table, ordered by ascending start offset. addInformation passes each new row to
 * insertLine. insertLine puts the row before the first row with a larger start using insertRow,
 * skips it if a row already has the same start, and otherwise appends it with addRow. insertRow,
 * addRow and removeRow each build a new array one row longer or shorter and copy the old rows
 * across. Offsets are read by parsing each cell's string form.
 */
package annotation.jtable;

import javax.swing.table.AbstractTableModel;

public class InformationTableModel extends AbstractTableModel {
    private String[] columnNames = {"annotation","start","end","validation status"};
    private Object[][] data = {
    };
    public InformationTableModel() {
        super();
    }
    public InformationTableModel(Object[][] data1) {
        super();
        data=data1;
    }
    public void setValueAt(Object value, int row, int col) {
        data[row][col] = value;
        fireTableCellUpdated(row, col);
    }
    /**
     * Only column 0, the annotation name, is read-only; start, end and validation status can be
     * edited.
     */
    public boolean isCellEditable(int row, int col)
    { if (col>=1 && col<=3)
         return true;
      else
         return false;
    }
    public int getColumnCount() {
        return columnNames.length;
    }
    public int getRowCount() {
        return data.length;
    }
    public String getColumnName(int col) {
        return columnNames[col];
    }
    public Object getValueAt(int row, int col) {
        return data[row][col];
    }
    Object[][] getData(){return data;}

    public void print(){
    	System.out.println("data");
    	if(data==null) return;
        for (int i=0; i<data.length; i++){
            for (int j=0; j<data[i].length; j++){
                System.out.print(data[i][j]+" ");
            }
            System.out.println();
        }
    }

    public void print(Object [][] data1){
    	System.out.println("data1 ");
        for (int i=0; i<data1.length; i++){
            for (int j=0; j<data1[i].length; j++){
                System.out.print(data1[i][j]+" ");
            }
            System.out.println();
        }
    }

    public void print(Object [] data1){
    	System.out.println("data1 line ");
        for (int k=0; k<data1.length; k++){
                System.out.print(data1[k]);
        }
    }

    public void deleteRowsKnowingAnnotationName(String annotationName){
    	if(data==null) return;
    	for(int i=data.length-1;i>=0;i--){
    		// Going from the last row down keeps the indexes not yet checked valid after removeRow
    		// shifts later rows up.
    		if(((String)data[i][0]).compareTo(annotationName)==0){
    			removeRow(i);
    		}
    	}
    	// The table is told, or it goes on showing the removed rows.
    	fireTableDataChanged();
    }
    


	public int getBeginToken(int index) { // retourne l'indice de debut de zone
		
		
	// Parsing toString accepts either an Integer or a numeric String in the cell; any other value
	// throws NumberFormatException.
	int n1= Integer.parseInt(data[index][1].toString());
	return n1;
	}
	
public int getEndToken(int index){ // retourne l'indice de fin de zone
	
	
	int n2=Integer.parseInt(data[index][2].toString());
	return n2;
	}

public void addInformation(Object[][] data1){
	System.out.println(" ***** addInformation de information table model data1.length+"+data1.length);
	for(int i=0;i<data1.length;i++){
		System.out.println(" ***** insertion ligne ds addInformation i="+i);
		insertLine(data1[i]);
		print(data1);
		}
	// insertLine fires no events itself, so a single data-changed event covers all the inserted
	// rows.
	fireTableDataChanged();
}

void insertLine(Object[] data1){
	boolean inserted=false;
	if(data==null) return;
	if(data.length==0) {
		addRow(data1);
		return;
		}
	int ii=0;
	// Example: with existing starts 3 and 10, a row starting at 7 goes in at index 1, a row
	// starting at 10 is not added, and a row starting at 12 is appended.
	int n=Integer.parseInt(data1[1].toString());
	for(int i=0;i<data.length;i++){
		if(n<getIntegerValueAt(i,1)){
			System.out.println(" ***** insertion en ligne i="+i);
			insertRow(i, data1);
			inserted=true;
			break;
		}else
			if(n==getIntegerValueAt( i, 1) ){
				System.out.println(" ***** pas d'insertion  ligne déjà là  i="+i);
				inserted=true;
				break;
			}
	}
	
	if(!inserted){
	   addRow(data1);
	}
	return;
}

public int getIntegerValueAt(int lineNumber, int rowNumber){
	System.out.print(" ***** getIntegerValueAt lineNumber="+lineNumber+" rowNumber ="+rowNumber);
	int n=Integer.parseInt(getValueAt(lineNumber, rowNumber).toString());
	System.out.println(" n="+n);
	return n;
}

void addRow(Object[] data1){
    // Rows are always four cells wide; when data1 has fewer entries, the remaining cells stay
    // null.
    Object[][]  data2=new Object[data.length+1][4];
    int i;
    for(i=0;i<data.length;i++)
    	for(int j=0;j<4;j++){
    		data2[i][j]=data[i][j];
    	}
    i=data.length;
    for(int j=0;j<data1.length;j++){
    	data2[i][j]=data1[j];
    }
    data=data2;
}

void insertRow(int k,Object[] data1){
    Object[][] data2= new Object[data.length+1][4];
    int i;
    for(i=0;i<k;i++)
    	for(int j=0; j < 4;j++){
    		data2[i][j]=data[i][j];
    	}
    i=k;
    for (int j=0; j<data1.length; j++){
    	data2[k][j]=data1[j];
    }
    // Rows from k on move down one place to make room for the new row at k.
    for(i=k;i<data.length;i++)
    	for(int j = 0; j < 4;j++){
    		data2[i+1][j]=data[i][j];
    	}
    data=data2;
    	
}

void removeRow(int k){//remove la ligne numero k dans le tableau
	
	// Removing the only row leaves an empty array, so getRowCount returns 0.
	if(data.length==1) 
	{data=new Object[0][0];;	
	return;
	}
    Object[][]  data2=new Object[data.length-1][4];
    int i=0;
    for(i=0;i<k;i++)
    	for(int j=0;j<4;j++){
    		data2[i][j]=data[i][j];

    	}
    System.out.println("recopie jusque k exclus k="+k+"recopie du reste à partir de "+(k+1));
    int ii=k;
    // ii stays one below i, so each row after k moves up one place and closes the gap.
    for(i=k+1;i<data.length;i++){
    	for(int j=0;j<4;j++){
    		data2[ii][j]=data[i][j];
    	}
    	ii++;	
    }
    data=data2;
}



	
}
