/*
 * Shows a labelled row of three radio buttons, CN, Global and device default, each tied to one
 * CnGlobalType constant. The selection lives with the caller: the composable holds no state, draws
 * whatever cnGlobalType it is given and only reports taps through the callback, so the shown
 * choice changes only after the caller passes a new value back in.
 */
package com.galrifen.jbl.feature.testing.screen.subscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumRadio
import com.galrifen.jbl.feature.testing.viewmodel.DebugViewModel.CnGlobalType

/**
 * Debug item for switching the TWS voice assistant between CN, Global and the device default.
 * Selecting a radio button reports the matching [CnGlobalType] through [onCnType].
 */
@Composable
fun TwsVoiceAssistantTypeItem(
    modifier: Modifier,
    cnGlobalType: CnGlobalType,
    onCnType: (CnGlobalType) -> Unit,
) {
    Column (modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start){
        Text(text = "5.TWS VoiceAssistant cn/global switch")
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            // A button is checked only when the passed value equals its constant, so at most one
            // of the three appears selected at a time.
            QuantumRadio(selected = cnGlobalType == CnGlobalType.CnType,
                onSelectedChange = {
                    if (it){
                        // Only a change to true is reported; a change to false is dropped, so
                        // nothing signals a button being cleared.
                        onCnType.invoke(CnGlobalType.CnType)
                    }
                }
                )
            Text(text = "CN")
            // Fixed 20 dp gaps keep each label apart from the next radio button.
            Spacer(modifier = Modifier.width(20.dp))
            QuantumRadio(selected = cnGlobalType == CnGlobalType.GlobalType,
                onSelectedChange = {
                    if (it){
                        onCnType.invoke(CnGlobalType.GlobalType)
                    }
                })
            Text(text = "Global")
            Spacer(modifier = Modifier.width(20.dp))
            QuantumRadio(selected = cnGlobalType == CnGlobalType.Default,
                onSelectedChange = {
                    if (it){
                        onCnType.invoke(CnGlobalType.Default)
                    }
                })
            Text(text = "Default(device)")
        }
    }
}
