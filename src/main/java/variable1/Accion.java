package variable1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Escucha los tres botones y pasa cada pulsación a su método en el applet.
 */
class Accion
    implements ActionListener
{
    VariableApplet1 parent;

    public Accion(VariableApplet1 applet)
    {
        parent = applet;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object fuente = e.getSource();
        if (fuente == parent.btnEmpieza)
            parent.btnEmpieza_actionPerformed(e);
        else if (fuente == parent.btnPausa)
            parent.btnPausa_actionPerformed(e);
        else if (fuente == parent.btnPaso)
            parent.btnPaso_actionPerformed(e);
    }
}
