package ir.telraren.app.feature.tour
