package variable1;

import java.awt.TextField;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Validación de números reales > 0: si el campo pierde el foco con otro texto, vuelve a él.
 */
class ValidaDouble
    extends FocusAdapter
{
    public void focusLost(FocusEvent e)
    {
        TextField campo = (TextField)e.getSource();
        try
        {
            if (Double.parseDouble(campo.getText()) > 0)
                return; // Número correcto
        }
        catch (NumberFormatException ex)
        {
        }
        campo.requestFocus();
        campo.selectAll();
    }
}
